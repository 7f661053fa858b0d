/*
 * Holds one present as read, field by field in this order, by PresentListInfo.
 */
package com.belleria.war2victory.data.net.alliance;

/**
 * 一个军团礼包；state 0可领取，1已领取，2已过期
 */
public class PresentEntry {
	public long id;
	public String senderName;
	public String description;
	public int iconType;
	public int iconId;
	public byte state;
	public long expireTime;
}

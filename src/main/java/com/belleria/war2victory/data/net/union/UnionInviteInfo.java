/*
 * One invitation the player received, filled from the reply by UnionInviteMessage.
 */
package com.belleria.war2victory.data.net.union;

/**
 * 一条入团邀请：军团、排名与邀请人
 */
public class UnionInviteInfo {
	public long id;
	public int headId;
	public String name;
	public int rank;
	public String inviter;
}

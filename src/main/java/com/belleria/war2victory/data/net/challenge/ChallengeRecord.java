/*
 * A plain holder that ChallengeData fills field by field from each reply row.
 */
package com.belleria.war2victory.data.net.challenge;

/**
 * 一条挑战记录；state 为1时须先向服务器取战报
 */
public class ChallengeRecord {
	public long id;
	public String name;
	public String info;
	public long time;
	public byte state;
	public byte hasReport;
}

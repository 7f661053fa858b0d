/*
 * One member's row in the points ranking, filled by RankListData.
 */
package com.belleria.war2victory.data.net.union;

/**
 * 军团成员积分排行中的一名成员
 */
public class RankData {
	public long id;
	public String name;
	public String position;
	public int rank;
	public int headIcon;
	public long score;
}

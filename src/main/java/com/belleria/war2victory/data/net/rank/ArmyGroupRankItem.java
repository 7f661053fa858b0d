/*
 * Holds one army group ranking row and builds it from a reply buffer. read is shared by the paged
 * ranking and by the name search for kind 0, so both rely on this same field order.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 军团排行中的一行；state 为活动状态
 */
public class ArmyGroupRankItem {
	public int id;
	public int rank;
	public String name;
	public int level;
	public int state;
	public int badge;

	static ArmyGroupRankItem read(NetBuffer buffer) {
		ArmyGroupRankItem item = new ArmyGroupRankItem();
		item.id = buffer.readInt();
		item.rank = buffer.readInt();
		item.name = buffer.readString();
		item.level = buffer.readInt();
		item.state = buffer.readByte();
		item.badge = buffer.readInt();
		return item;
	}
}

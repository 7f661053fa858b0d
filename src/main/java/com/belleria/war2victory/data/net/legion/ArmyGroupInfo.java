/*
 * Sends protocol 5033 with the legion id from setGroupId. On state 1 it reads twelve fields, in
 * wire order, into a new GroupDetail. group is null until the first successful reply and keeps the
 * last detail after a failed one.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 查看一个军团的详细资料
 */
public class ArmyGroupInfo extends NetCommand {
	public GroupDetail group;
	private long groupId;

	public ArmyGroupInfo() {
		this.protocolId = 5033;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(groupId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// The detail is assigned only after every field is read, so if a read throws partway,
			// group keeps its previous value.
			GroupDetail detail = new GroupDetail();
			detail.name = buffer.readString();
			detail.badgeId = buffer.readInt();
			detail.leaderName = buffer.readString();
			detail.initiatorName = buffer.readString();
			detail.rank = buffer.readInt();
			detail.points = buffer.readLong();
			detail.prestige = buffer.readLong();
			detail.memberCount = buffer.readInt();
			detail.memberLimit = buffer.readInt();
			detail.openJoin = buffer.readByte();
			detail.hasCapital = buffer.readByte();
			detail.capitalLevel = buffer.readInt();
			group = detail;
		}
	}

	/**
	 * openJoin and hasCapital hold the raw flag bytes from the reply, not booleans.
	 */
	public static class GroupDetail {
		public String name;
		public int badgeId;
		public String leaderName;
		public String initiatorName;
		public int rank;
		public long points;
		public long prestige;
		public int memberCount;
		public int memberLimit;
		public byte openJoin;
		public byte hasCapital;
		public int capitalLevel;
	}
}

package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class PlayerUnionCommand extends NetCommand {

	public PlayerUnionCommand() {
		protocolId = 5055;
	}

	public ArrayList<UnionCommandEntry> activityList = new ArrayList<UnionCommandEntry>();
	public int activityCount;
	public int rewardRule;
	public int rankCount;
	public ArrayList<PlayerUnionCommand.RewardEntry> rankRewards = new ArrayList<PlayerUnionCommand.RewardEntry>();
	public ArrayList<PlayerUnionCommand.RewardEntry> taskRewards = new ArrayList<PlayerUnionCommand.RewardEntry>();
	public int customHtml;
	public ArrayList<UnionCommandEntry> rankList = new ArrayList<UnionCommandEntry>();
	private byte openType;

	public void setOpenType(byte openType) {
		this.openType = openType;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(openType);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		activityList.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			UnionCommandEntry item = new UnionCommandEntry();
			item.read(buffer);
			activityList.add(item);
		}
		activityCount = buffer.readInt();
		rewardRule = buffer.readInt();
		rankCount = buffer.readInt();
		rankRewards.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			PlayerUnionCommand.RewardEntry item = new PlayerUnionCommand.RewardEntry();
			item.read(buffer);
			rankRewards.add(item);
		}
		taskRewards.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			PlayerUnionCommand.RewardEntry item = new PlayerUnionCommand.RewardEntry();
			item.read(buffer);
			taskRewards.add(item);
		}
		customHtml = buffer.readInt();
		rankList.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			UnionCommandEntry item = new UnionCommandEntry();
			item.read(buffer);
			rankList.add(item);
		}
	}

	public class RewardEntry {

		public void read(NetBuffer buffer) {
		}
	}

	public class UnionCommandEntry {

		public void read(NetBuffer buffer) {
		}
	}
}

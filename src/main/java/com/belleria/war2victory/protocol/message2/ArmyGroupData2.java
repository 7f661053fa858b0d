package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class ArmyGroupData2 extends NetCommand {

	public ArmyGroupData2() {
		protocolId = 5001;
	}

	public int extraCount;
	public int count;
	public ArrayList<ArmyGroupRankInfo> groups = new ArrayList<ArmyGroupRankInfo>();
	public int applyCount;
	public int groupCount;
	public ArrayList<ArmyGroupRankInfo> applies = new ArrayList<ArmyGroupRankInfo>();
	public int state;
	public ArrayList<ArmyGroupRankInfo> warInfos = new ArrayList<ArmyGroupRankInfo>();
	public int membershipState;
	public int joinState;
	public ArrayList<ArmyGroupRankInfo> rankInfos = new ArrayList<ArmyGroupRankInfo>();
	public int status;
	public long time;
	public int leaderId;
	public ArrayList<Object> members = new ArrayList<Object>();

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		extraCount = buffer.readInt();
		count = buffer.readInt();
		groups.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			ArmyGroupRankInfo item = new ArmyGroupRankInfo();
			item.read(buffer);
			groups.add(item);
		}
		applyCount = buffer.readInt();
		groupCount = buffer.readInt();
		applies.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			ArmyGroupRankInfo item = new ArmyGroupRankInfo();
			item.read(buffer);
			applies.add(item);
		}
		state = buffer.readInt();
		warInfos.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			ArmyGroupRankInfo item = new ArmyGroupRankInfo();
			item.read(buffer);
			warInfos.add(item);
		}
		membershipState = buffer.readInt();
		joinState = buffer.readInt();
		rankInfos.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			ArmyGroupRankInfo item = new ArmyGroupRankInfo();
			item.read(buffer);
			rankInfos.add(item);
		}
		status = buffer.readInt();
		time = buffer.readLong();
		leaderId = buffer.readInt();
		members.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			Object item = new Object();
			item.read(buffer);
			members.add(item);
		}
	}
}

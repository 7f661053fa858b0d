package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class GroupStatConfig extends NetCommand {

	public GroupStatConfig() {
		protocolId = 11039;
	}

	public int militaryFactor;
	public int logisticsFactor;
	public int knowledgeFactor;
	public int firstBonusRate;
	public int secondBonusRate;
	public int thirdBonusRate;
	public String militarySortKey;
	public int militaryFlag;
	public String logisticsSortKey;
	public int logisticsFlag;
	public String knowledgeSortKey;
	public int knowledgeFlag;

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		militaryFactor = buffer.readInt();
		logisticsFactor = buffer.readInt();
		knowledgeFactor = buffer.readInt();
		firstBonusRate = buffer.readInt();
		secondBonusRate = buffer.readInt();
		thirdBonusRate = buffer.readInt();
		militarySortKey = buffer.readString();
		militaryFlag = buffer.readInt();
		logisticsSortKey = buffer.readString();
		logisticsFlag = buffer.readInt();
		knowledgeSortKey = buffer.readString();
		knowledgeFlag = buffer.readInt();
	}
}

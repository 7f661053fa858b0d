package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * How lieutenants add to a formation (11039): the percent each stat counts with, the bonus
 * percents by rank, and per stat its sort key and whether it is open (flag 1).
 */
public class GroupStatConfig extends NetCommand {
	public int militaryFactor;
	public int logisticsFactor;
	public int knowledgeFactor;
	public int firstBonusRate;
	public int secondBonusRate;
	public int thirdBonusRate;
	public int militarySortKey;
	public int logisticsSortKey;
	public int knowledgeSortKey;
	public int militaryFlag;
	public int logisticsFlag;
	public int knowledgeFlag;

	public GroupStatConfig() {
		protocolId = 11039;
	}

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
		militarySortKey = buffer.readInt();
		logisticsSortKey = buffer.readInt();
		knowledgeSortKey = buffer.readInt();
		militaryFlag = buffer.readByte();
		logisticsFlag = buffer.readByte();
		knowledgeFlag = buffer.readByte();
	}
}

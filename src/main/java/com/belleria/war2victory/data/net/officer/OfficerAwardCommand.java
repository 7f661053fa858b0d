/*
 * Sends protocol 11020 with an officer id and, on state 1, reads a gold value, then a count and
 * that many ArmyEntry records into awards.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * What the officer can be rewarded with: gold, at goldValue per reward, and the items held.
 */
public class OfficerAwardCommand extends NetCommand {

	private long officerId;

	public int goldValue;
	public int awardCount;
	public ArrayList<ArmyEntry> awards = new ArrayList<ArmyEntry>();

	public OfficerAwardCommand() {
		protocolId = 11020;
	}

	public void setOfficerId(long officerId) {
		this.officerId = officerId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On any other state, goldValue, awardCount and awards keep their earlier values.
		if (stateCode != 1) {
			return;
		}
		goldValue = buffer.readInt();
		awardCount = buffer.readInt();
		// A fresh list replaces the old one; a count of 0 leaves it empty.
		awards = new ArrayList<ArmyEntry>();
		for (int i = 0; i < awardCount; i++) {
			ArmyEntry award = new ArmyEntry();
			award.read(buffer);
			awards.add(award);
		}
	}
}

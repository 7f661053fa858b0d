/*
 * Reads the alliance tech reply into public fields. On a success state it takes the contribution,
 * then the donation cap, then a counted list of tech records, each read field by field in wire
 * order.
 */
package com.belleria.war2victory.data.net.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Protocol 14014: the alliance techs, the player's contribution and the most one donation may
 * give.
 */
public class AllianceTechData extends NetCommand {
	public int contribution;
	public int maxDonation;
	public int techCount;
	public ArrayList<TechLevel> techList = new ArrayList<TechLevel>();

	public AllianceTechData() {
		protocolId = 14014;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On any state other than 1 the body is not read, and every field keeps its last value.
		if (stateCode != 1) {
			return;
		}
		contribution = buffer.readInt();
		maxDonation = buffer.readInt();
		int count = buffer.readInt();
		// The list is filled in full before it is assigned, so techList and techCount change only
		// after every record is read, and they change together.
		ArrayList<TechLevel> list = new ArrayList<TechLevel>();
		for (int i = 0; i < count; i++) {
			TechLevel tech = new TechLevel();
			tech.id = buffer.readInt();
			tech.name = buffer.readString();
			tech.description = buffer.readString();
			tech.level = buffer.readInt();
			// The lock state and the top-level flag each come as a single byte widened to int.
			tech.lockState = buffer.readByte();
			tech.maxLevelFlag = buffer.readByte();
			tech.currentExp = buffer.readInt();
			tech.maxExp = buffer.readInt();
			tech.currentEffect = buffer.readString();
			tech.nextEffect = buffer.readString();
			tech.unlockRequirement = buffer.readInt();
			list.add(tech);
		}
		techList = list;
		techCount = count;
	}

	public static class TechLevel {
		public int id;
		public String name;
		public String description;
		public int level;
		/**
		 * 0 open, 1 requirement not met.
		 */
		public int lockState;
		/**
		 * 1 at the top level.
		 */
		public int maxLevelFlag;
		public int currentExp;
		public int maxExp;
		public String currentEffect;
		public String nextEffect;
		public int unlockRequirement;
	}
}

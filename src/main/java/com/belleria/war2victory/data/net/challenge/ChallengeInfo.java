/*
 * Serves two readers. parseResponse decodes the protocol id 6 reply into the first group of nine
 * flag and value fields. The package-level readDeploy builds a separate instance whose officer and
 * army fields come from a deployment record. Neither path fills the other's fields.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 登录时取得的功能开关与数值（6）；同一类型也承载挑战中一方的布阵：武将与各兵种
 */
public class ChallengeInfo extends NetCommand {
	public byte feedbackEnabled;
	public byte reportIssueEnabled;
	public int minDefensePercent;
	public byte scoreUnlock;
	public int basePriceMin;
	public int basePriceMax;
	public byte rankRewardState;
	public byte warState;
	public byte scoreState;

	public long officerId;
	public String officerName;
	public int officerLevel;
	public int star;
	public byte showEstablishment;
	public ArrayList<DeployArmy> armies = new ArrayList<DeployArmy>();

	public ChallengeInfo() {
		this.protocolId = 6;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			feedbackEnabled = buffer.readByte();
			reportIssueEnabled = buffer.readByte();
			minDefensePercent = buffer.readInt();
			scoreUnlock = buffer.readByte();
			basePriceMin = buffer.readInt();
			basePriceMax = buffer.readInt();
			rankRewardState = buffer.readByte();
			warState = buffer.readByte();
			scoreState = buffer.readByte();
		}
	}

	/**
	 * Does not check stateCode; ChallengeResultRequest and ChallengeViewRequest call it only after
	 * their own success checks. Each army entry reads armyId, name and amount, so a count of 2
	 * consumes two such triples.
	 */
	static ChallengeInfo readDeploy(NetBuffer buffer) {
		ChallengeInfo info = new ChallengeInfo();
		info.officerId = buffer.readLong();
		info.officerName = buffer.readString();
		info.officerLevel = buffer.readInt();
		info.star = buffer.readInt();
		info.showEstablishment = buffer.readByte();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			DeployArmy army = new DeployArmy();
			army.armyId = buffer.readInt();
			army.name = buffer.readString();
			army.amount = buffer.readInt();
			info.armies.add(army);
		}
		return info;
	}
}

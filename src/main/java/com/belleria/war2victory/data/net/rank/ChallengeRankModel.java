/*
 * Searches one ranking by name. setSlot stores a position, a name and a ranking kind, and
 * buildRequest sends them. parseResponse then fills only the list that matches the kind named in
 * the reply. Every other list keeps whatever it held before, so callers should read only the list
 * for the returned kind. Rows are parsed by the read helpers of the row classes and CityRankModel,
 * so each list has the same layout as its paged ranking.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.CityRankData;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;

import java.util.ArrayList;

/**
 * 按名字在一个排行中查找。回复的 kind 指明排行种类，只填入该种类的列表；result 为0表示无此排行
 */
public class ChallengeRankModel extends NetCommand {
	public int result;
	public int kind;
	public ArrayList<ArmyGroupRankItem> items = new ArrayList<ArmyGroupRankItem>();
	public ArrayList<ArmyGroupRankInfo> rankList = new ArrayList<ArmyGroupRankInfo>();
	public ArrayList<OfficerRankEntry> officerRanks = new ArrayList<OfficerRankEntry>();
	public ArrayList<CityRankData> cityRanks = new ArrayList<CityRankData>();
	public ArrayList<ChallengeRankData> challengeRanks = new ArrayList<ChallengeRankData>();
	public ArrayList<PlayerRankEntry> playerRanks = new ArrayList<PlayerRankEntry>();
	public ArrayList<UnionRankItem> unionRanks = new ArrayList<UnionRankItem>();
	private int position;
	private String name;
	private int slotKind;

	public ChallengeRankModel() {
		this.protocolId = 24010;
	}

	public void setSlot(int position, String name, int kind) {
		this.position = position;
		this.name = name;
		this.slotKind = kind;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(position);
		buffer.writeString(name);
		buffer.writeInt(slotKind);
		return buffer;
	}

	/**
	 * Kinds: 0 army group rows, 1 army groups, 2 officers, 3 cities, 7 challenge players, 8 and 10
	 * players, 9 cities by group.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// result and kind are both read before the check on result, so kind still names the
		// ranking even when result is 0.
		result = buffer.readByte();
		kind = buffer.readByte();
		if (result == 0) {
			return;
		}
		// size is read once, before the switch, and each case then reads exactly size rows in its
		// own layout.
		int size = buffer.readInt();
		// A kind not listed here, such as 4, reads nothing after size and changes no list.
		switch (kind) {
		case 0:
			items = new ArrayList<ArmyGroupRankItem>(size);
			for (int i = 0; i < size; i++) {
				items.add(ArmyGroupRankItem.read(buffer));
			}
			break;
		case 1:
			rankList = new ArrayList<ArmyGroupRankInfo>(size);
			for (int i = 0; i < size; i++) {
				ArmyGroupRankInfo info = new ArmyGroupRankInfo();
				info.read(buffer);
				rankList.add(info);
			}
			break;
		case 2:
			officerRanks = new ArrayList<OfficerRankEntry>(size);
			for (int i = 0; i < size; i++) {
				officerRanks.add(OfficerRankEntry.read(buffer));
			}
			break;
		case 3:
			cityRanks = new ArrayList<CityRankData>(size);
			for (int i = 0; i < size; i++) {
				cityRanks.add(CityRankModel.readCity(buffer));
			}
			break;
		case 7:
			challengeRanks = new ArrayList<ChallengeRankData>(size);
			for (int i = 0; i < size; i++) {
				challengeRanks.add(ChallengeRankData.read(buffer));
			}
			break;
		case 8:
		// Kinds 8 and 10 share one list and one row layout, so a kind 10 reply overwrites the rows
		// of an earlier kind 8 reply.
		case 10:
			playerRanks = new ArrayList<PlayerRankEntry>(size);
			for (int i = 0; i < size; i++) {
				playerRanks.add(PlayerRankEntry.read(buffer));
			}
			break;
		case 9:
			unionRanks = new ArrayList<UnionRankItem>(size);
			for (int i = 0; i < size; i++) {
				unionRanks.add(UnionRankItem.read(buffer));
			}
			break;
		}
	}
}

/*
 * Reads the player's own record on state 1, in one fixed wire order, filling identity, standing,
 * union, legion and two service-cost groups. It also copies playerId and faction into the static
 * SessionState, so other code can see them without holding this object. On any state other than 1
 * nothing is read, and neither these fields nor SessionState change.
 */
package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * The player's own record: identity, titles, union and legion standing, and the item and diamond
 * costs of the rename and flag services.
 */
public class PlayerInfo extends NetCommand {

	public long playerId;
	public String name;
	public int level;
	public int vipLevel;
	public int faction;
	public int headIconId;
	public String title;
	public String subtitle;
	public int rank;
	public int position;
	public long prestige;
	public long score;
	public long joinArmyTime;
	public long createdAt;
	public long newbieFlag;
	public byte anonymousFlag;
	public byte reinforceState;

	public long allianceId;
	public int unionSlot;
	public int unionPosition;
	public String headship;

	public long legionId;
	public int legionRank;
	public String legionName;
	public int legionBadgeId;
	public String legionPosition;
	public int legionShared;
	public int fightPromise;
	public long armyGroupId;

	public int itemCount;
	public int itemIconId;
	public String itemName;
	public String itemDesc;
	public int diamondCost;

	public int renameItemCount;
	public int renameItemIcon;
	public String renameItemName;
	public String renameItemDesc;
	public int renameCost;

	public PlayerInfo() {
		protocolId = 1017;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		playerId = buffer.readLong();
		name = buffer.readString();
		level = buffer.readInt();
		vipLevel = buffer.readInt();
		// faction arrives as a single byte and is widened to int.
		faction = buffer.readByte();
		// SessionState is set as soon as playerId and faction are read, before the rest of the
		// reply is parsed. If a later read throws, SessionState already holds the new values while
		// the remaining fields do not.
		SessionState.playerId = playerId;
		SessionState.faction = faction;
		headIconId = buffer.readInt();
		title = buffer.readString();
		subtitle = buffer.readString();
		rank = buffer.readInt();
		position = buffer.readInt();
		prestige = buffer.readLong();
		score = buffer.readLong();
		joinArmyTime = buffer.readLong();
		createdAt = buffer.readLong();
		newbieFlag = buffer.readLong();
		anonymousFlag = buffer.readByte();
		reinforceState = buffer.readByte();

		// The union block starts here. The blank lines only mark groups; the stream itself is
		// continuous, and each group follows the previous one directly.
		allianceId = buffer.readLong();
		unionSlot = buffer.readInt();
		unionPosition = buffer.readInt();
		headship = buffer.readString();

		legionId = buffer.readLong();
		legionRank = buffer.readInt();
		legionName = buffer.readString();
		legionBadgeId = buffer.readInt();
		legionPosition = buffer.readString();
		legionShared = buffer.readInt();
		fightPromise = buffer.readInt();
		armyGroupId = buffer.readLong();

		// Two groups of five values follow with the same shape: count, icon, name, description and
		// cost. The first group fills the item fields and diamondCost, and the second fills the
		// rename fields.
		itemCount = buffer.readInt();
		itemIconId = buffer.readInt();
		itemName = buffer.readString();
		itemDesc = buffer.readString();
		diamondCost = buffer.readInt();

		renameItemCount = buffer.readInt();
		renameItemIcon = buffer.readInt();
		renameItemName = buffer.readString();
		renameItemDesc = buffer.readString();
		renameCost = buffer.readInt();
	}
}

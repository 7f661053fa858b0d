/*
 * Sends one army id under protocol 19002. When stateCode is 1, it reads the army's record field by
 * field in a fixed wire order, then three counted lists: troops, reinforcements and resources. Any
 * other state code returns before any read, so every field keeps its previous value.
 */
package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.intelligence.ResourceItem;
import com.belleria.war2victory.data.net.intelligence.TroopItem;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;


/**
 * Details of one army (19002): owner, officer, state and timing, route, troops, reinforcements
 * and cargo.
 */
public class ArmyInfo extends NetCommand {
	public long armyId;
	public String ownerName;
	public String unionName;
	public byte state;
	public int armyType;
	public byte returnFlag;
	public long marchElapsed;
	public long remainingSeconds;
	public String officerName;
	public int officerIcon;
	public int officerLevel;
	public byte officerState;
	public String departurePlace;
	public int departureX;
	public int departureY;
	public String destinationPlace;
	public int destinationX;
	public int destinationY;
	public long ambushTargetId;
	public int ambushTargetType;
	public int troopDetailLevel;
	public long troopTotal;
	public long loadCapacity;
	public byte troopTypeCount;
	public ArrayList<TroopItem> troops = new ArrayList<TroopItem>();
	public byte reinforcementCount;
	public ArrayList<TroopItem> reinforcements = new ArrayList<TroopItem>();
	public byte resourceCount;
	public ArrayList<ResourceItem> resources = new ArrayList<ResourceItem>();

	public ArmyInfo() {
		protocolId = 19002;
	}

	public void setArmyId(long armyId) {
		this.armyId = armyId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(armyId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// armyId is overwritten with the id the reply carries, and that is what a later
		// buildRequest on this object will send.
		armyId = buffer.readLong();
		ownerName = buffer.readString();
		unionName = buffer.readString();
		state = buffer.readByte();
		armyType = buffer.readInt();
		returnFlag = buffer.readByte();
		marchElapsed = buffer.readLong();
		remainingSeconds = buffer.readLong();
		officerName = buffer.readString();
		officerIcon = buffer.readInt();
		officerLevel = buffer.readInt();
		officerState = buffer.readByte();
		departurePlace = buffer.readString();
		departureX = buffer.readInt();
		departureY = buffer.readInt();
		destinationPlace = buffer.readString();
		destinationX = buffer.readInt();
		destinationY = buffer.readInt();
		ambushTargetId = buffer.readLong();
		ambushTargetType = buffer.readInt();
		troopDetailLevel = buffer.readInt();
		troopTotal = buffer.readLong();
		loadCapacity = buffer.readLong();
		// Each list is cleared and refilled in place, so any code holding the same ArrayList sees
		// the new contents.
		troops.clear();
		// Counts arrive as signed bytes. A negative count leaves the list empty while the count
		// field keeps the value read, so it can differ from troops.size().
		troopTypeCount = buffer.readByte();
		for (int i = 0; i < troopTypeCount; i++) {
			troops.add(new TroopItem(buffer));
		}
		reinforcements.clear();
		reinforcementCount = buffer.readByte();
		for (int i = 0; i < reinforcementCount; i++) {
			reinforcements.add(new TroopItem(buffer));
		}
		resources.clear();
		// Resources come last. Every read above must match the server layout, or these lists are
		// read from the wrong bytes.
		resourceCount = buffer.readByte();
		for (int i = 0; i < resourceCount; i++) {
			resources.add(new ResourceItem(buffer));
		}
	}
}

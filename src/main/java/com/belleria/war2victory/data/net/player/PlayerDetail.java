/*
 * Asks for a player's profile by player id or by city id. Whichever setter was called last picks
 * targetKind 0 or 1, and buildRequest sends that kind byte followed by the long id. On state 1 the
 * reply is read field by field, in a fixed order, into the public fields. On any other state those
 * fields keep their earlier values.
 */
package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Another player's profile, asked for by player id or by the id of one of his cities.
 */
public class PlayerDetail extends NetCommand {

	private byte targetKind;
	private long targetId;

	public long playerId;
	public String name;
	public int headId;
	public long points;
	public int rankLevel;
	public int position;
	public long reputation;
	public int cityCount;
	public int population;
	public String challengeScore;
	public int blacklistState;
	public int unionState;
	public int unionId;
	public String unionName;
	public int unionJob;
	public int badgeId;

	public PlayerDetail() {
		protocolId = 24002;
	}

	/**
	 * Sets kind 0 with a player id. A later call to setCityId overwrites both the kind and the id,
	 * so only the last setter counts.
	 */
	public void setPlayerId(long playerId) {
		this.targetKind = 0;
		this.targetId = playerId;
	}

	public void setCityId(long cityId) {
		this.targetKind = 1;
		this.targetId = cityId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(targetKind);
		buffer.writeLong(targetId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// The read order is the wire order. A read moved out of place would misalign every field
		// after it.
		playerId = buffer.readLong();
		name = buffer.readString();
		headId = buffer.readInt();
		points = buffer.readLong();
		rankLevel = buffer.readInt();
		position = buffer.readInt();
		reputation = buffer.readLong();
		cityCount = buffer.readInt();
		population = buffer.readInt();
		challengeScore = buffer.readString();
		// blacklistState and unionState are read as single bytes and widened to int, so the read
		// width must stay a byte even though the fields are ints.
		blacklistState = buffer.readByte();
		unionState = buffer.readByte();
		unionId = buffer.readInt();
		unionName = buffer.readString();
		unionJob = buffer.readInt();
		badgeId = buffer.readInt();
	}
}

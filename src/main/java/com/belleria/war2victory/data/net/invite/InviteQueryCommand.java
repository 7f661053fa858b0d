/*
 * Sends protocol 1009 with the link id set by setId, then reads a one-byte result type and only
 * the fields that type carries. Fields of other types keep their earlier values, so a caller
 * should read only the field that resultType names.
 */
package com.belleria.war2victory.data.net.invite;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Resolves a shared link. Result type 2 carries an officer, 3 a link to look up by extraType and
 * extraId, 4 a name to show.
 */
public class InviteQueryCommand extends NetCommand {

	private long id;
	private String name;

	public int resultType;
	public Officer officer;
	public int extraType;
	public long extraId;

	public InviteQueryCommand() {
		protocolId = 1009;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(id);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On any other state the body is not read, and resultType and every result field stay as
		// they were.
		if (stateCode != 1) {
			return;
		}
		resultType = buffer.readByte();
		switch (resultType) {
		case 2:
			officer = new Officer();
			officer.read(buffer);
			break;
		case 3:
			extraType = buffer.readByte();
			extraId = buffer.readLong();
			break;
		case 4:
			name = buffer.readString();
			break;
		// An unlisted type reads nothing past its type byte.
		default:
			break;
		}
	}
}

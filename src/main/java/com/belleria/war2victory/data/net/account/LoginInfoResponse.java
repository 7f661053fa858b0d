/*
 * Builds the sign-in request by writing the account name, client info, client key, module, action,
 * flag byte and chosen server name after the base header, in that fixed order. It reads the token,
 * user id, last server id, world name and "host:port" address back from the reply. The command
 * object is shared per id, so each field keeps the value from the last reply that carried it.
 */
package com.belleria.war2victory.data.net.account;

import com.belleria.war2victory.data.net.BaseCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Login server protocol 1: the account signs in, with the server the player picked; the reply
 * gives the token and the game server's "host:port".
 */
public class LoginInfoResponse extends BaseCommand {
	public String selectedServerName;

	public String token;
	public long userId;
	public int lastServerId;
	public String worldName;
	public String serverAddress;

	public LoginInfoResponse() {
		protocolId = 1;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(SessionState.accountName);
		buffer.writeString(getClientInfo());
		buffer.writeString(getClientKey());
		buffer.writeString(getModule());
		buffer.writeString(getAction());
		buffer.writeByte(getFlag());
		// selectedServerName has to be set before buildRequest runs, because it is written as it
		// stands.
		buffer.writeString(selectedServerName);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// States 1 and 2 carry the same body layout; any other code reads nothing and leaves
		// earlier values in place.
		if (stateCode == 1 || stateCode == 2) {
			token = buffer.readString();
			userId = buffer.readLong();
			lastServerId = buffer.readInt();
			worldName = buffer.readString();
			serverAddress = buffer.readString();
		}
	}
}

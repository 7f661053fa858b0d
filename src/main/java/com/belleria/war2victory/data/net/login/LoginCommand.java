package com.belleria.war2victory.data.net.login;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.ServiceRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.account.LoginInfoResponse;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Game server protocol 1: signs in with the login server's token. The reply carries the offset
 * that turns local times into server times.
 */
public class LoginCommand extends NetCommand {
	public long serverTimeOffset;

	public LoginCommand() {
		protocolId = 1;
	}

	@Override
	public NetBuffer buildRequest() {
		LoginInfoResponse info = (LoginInfoResponse) ServiceRegistry.getInstance().getService(1);
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(SessionState.accountName);
		buffer.writeLong(info.userId);
		buffer.writeString(info.token);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			serverTimeOffset = buffer.readLong();
		}
	}
}

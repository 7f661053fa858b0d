package com.belleria.war2victory.data.net.login;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Game server protocol 1004: 1 enters, 2 asks for an invite code first; other states carry a
 * message.
 */
public class LoginChoiceResponse extends NetCommand {
	public String message;

	public LoginChoiceResponse() {
		protocolId = 1004;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == -1) {
			message = errorMessage;
		} else if (stateCode != 1 && stateCode != 2) {
			message = buffer.readString();
		}
	}
}

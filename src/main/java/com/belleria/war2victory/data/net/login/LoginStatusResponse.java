/*
 * Sends protocol 1001 with the account name, the login server's user id and token, and the chosen
 * server id. It then reads at most one field, chosen by the state code.
 */
package com.belleria.war2victory.data.net.login;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.ServiceRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.account.LoginInfoResponse;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.wistonesdk.account.AccountSession;

/**
 * Game server protocol 1001, entering the server. State 3 is a queue with the seconds to wait,
 * -2 and -5 carry a message.
 */
public class LoginStatusResponse extends NetCommand {
	public int seconds;
	public String message;
	public String alertMessage;

	private AccountSession account;

	public LoginStatusResponse() {
		protocolId = 1001;
	}

	public void setAccount(AccountSession account) {
		this.account = account;
	}

	@Override
	public NetBuffer buildRequest() {
		// Service 1 is cast to LoginInfoResponse, so it must already hold the login reply before
		// this request is built.
		LoginInfoResponse info = (LoginInfoResponse) ServiceRegistry.getInstance().getService(1);
		NetBuffer buffer = super.buildRequest();
		// When an account was set with setAccount, its id is sent; without one,
		// SessionState.accountName is sent.
		buffer.writeString(account != null ? account.getBelleriaId() : SessionState.accountName);
		buffer.writeLong(info.userId);
		buffer.writeString(info.token);
		buffer.writeInt(SessionState.serverId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		switch (stateCode) {
		// State -1 takes the base errorMessage and reads nothing. Unlisted states, including 1,
		// leave all three fields unchanged.
		case -1:
			message = errorMessage;
			break;
		case -2:
			message = buffer.readString();
			break;
		case -5:
			alertMessage = buffer.readString();
			break;
		case 3:
			seconds = buffer.readInt();
			break;
		default:
			break;
		}
	}
}

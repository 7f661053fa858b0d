package com.belleria.war2victory.data.net.account;

import com.belleria.war2victory.data.net.BaseCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Login server protocol 5: the client's channel and version go up; the notice, or the update
 * offer, comes back. noticeType 0 is none, 2 one the player must confirm.
 */
public class AccountInfoResponse extends BaseCommand {
	public byte noticeType;
	public String noticeTitle;
	public String noticeText;
	public String noticeUrl;

	public AccountInfoResponse() {
		protocolId = 5;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(getCommandName());
		buffer.writeInt(getVersion());
		buffer.writeString(getLanguage());
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			noticeType = buffer.readByte();
			noticeTitle = buffer.readString();
			noticeText = buffer.readString();
			noticeUrl = buffer.readString();
		}
	}
}

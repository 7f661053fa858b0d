/*
 * Sends a challenge id under protocol id 18014 and keeps the returned text in html, which getHtml
 * returns.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 请求挑战的情报，返回一段HTML文字
 */
public class ChallengeIntelRequest extends NetCommand {
	private long challengeId;
	/**
	 * Starts empty, so getHtml returns the empty string until a reply with stateCode 1 arrives; a
	 * failed reply leaves the earlier text.
	 */
	private String html = "";

	public ChallengeIntelRequest() {
		this.protocolId = 18014;
	}

	public void setChallengeId(long challengeId) {
		this.challengeId = challengeId;
	}

	public String getHtml() {
		return html;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(challengeId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			html = buffer.readString();
		}
	}
}

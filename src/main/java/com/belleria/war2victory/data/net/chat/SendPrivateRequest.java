package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a text or a voice line with one player.
 */
public class SendPrivateRequest extends NetCommand {

	private String extra;
	private String content;
	private String voiceUrl;
	private int voiceDuration;

	public SendPrivateRequest() {
		protocolId = 6007;
	}

	public void send(String extra, String content, String voiceUrl, int voiceDuration) {
		this.extra = extra;
		this.content = content;
		this.voiceUrl = voiceUrl;
		this.voiceDuration = voiceDuration;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// a voice line: 1, the clip's key on the voice server and its length in ms; text: 0
		buffer.writeByte(voiceUrl == null ? 0 : 1);
		if (voiceUrl != null) {
			buffer.writeString(voiceUrl);
			buffer.writeInt(voiceDuration);
		}
		buffer.writeString(extra);
		buffer.writeString(content);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}

package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a text or a voice line in the guild channel.
 */
public class SendGuildRequest extends NetCommand {

	private String content;
	private String voiceUrl;
	private int voiceDuration;

	public SendGuildRequest() {
		protocolId = 6006;
	}

	public void send(String content, String voiceUrl, int voiceDuration) {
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
		buffer.writeString(content);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}

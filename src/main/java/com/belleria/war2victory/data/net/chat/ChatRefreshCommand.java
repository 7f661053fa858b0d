/*
 * Asks for one channel's messages from a given time, then reads the reply into one of four channel
 * batches. Call setRequest first, because buildRequest writes the channel, time and mode as
 * stored. The reply's state picks the path: -1 copies the error message, 2 reads a message string,
 * and 1 reads a channel byte and that channel's batch.
 */
package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Loads a channel's messages from a time on: channel 0 world, 1 guild, 2 alliance, 4 private.
 * The reply fills the batch of the channel it names.
 */
public class ChatRefreshCommand extends NetCommand {

	private int requestChannel;
	private long fromTime;
	private byte requestMode;

	public int channelType;
	public String message;
	public ChatData worldData = new ChatData();
	public ChatData guildData = new ChatData();
	public ChatData allianceData = new ChatData();
	public ChatData privateData = new ChatData();

	public ChatRefreshCommand() {
		protocolId = 6016;
	}

	/**
	 * Only stores the values. Until this is called, buildRequest sends channel 0, time 0 and mode
	 * 0.
	 */
	public void setRequest(int channelType, long time, byte mode) {
		this.requestChannel = channelType;
		this.fromTime = time;
		this.requestMode = mode;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// The request is laid out as a channel byte, an 8-byte time and a mode byte, in that
		// order.
		buffer.writeByte(requestChannel);
		buffer.writeLong(fromTime);
		buffer.writeByte(requestMode);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Nothing is read from the buffer on this path. The text comes from the inherited error
		// message.
		if (stateCode == -1) {
			message = errorMessage;
			return;
		}
		if (stateCode == 2) {
			message = buffer.readString();
			return;
		}
		// Any state other than -1, 2 or 1 leaves every field unchanged.
		if (stateCode != 1) {
			return;
		}
		channelType = buffer.readByte();
		// Channel 3, and any value outside 0, 1, 2 and 4, reads no batch. The rest of the buffer
		// is then left unread.
		switch (channelType) {
		case 0:
			// ChatData.read adds to its batch's list, so a reused command keeps the older messages
			// as well.
			worldData.read(buffer);
			break;
		case 1:
			guildData.read(buffer);
			break;
		case 2:
			allianceData.read(buffer);
			break;
		case 4:
			privateData.read(buffer);
			break;
		default:
			break;
		}
	}
}

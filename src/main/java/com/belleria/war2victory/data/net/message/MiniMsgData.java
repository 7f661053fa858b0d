/*
 * Protocol 13002 sends only the base request. A stateCode 1 reply is a count followed by that many
 * strings, each wrapped in a Message and collected in order into a new list.
 */
package com.belleria.war2victory.data.net.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The news lines shown in the chat bar and the chat window's news tab.
 */
public class MiniMsgData extends NetCommand {

	public int messageCount;
	public ArrayList<Message> messages = new ArrayList<Message>();

	public MiniMsgData() {
		protocolId = 13002;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		messageCount = buffer.readInt();
		// Replacing the list rather than clearing it leaves any list obtained before this parse
		// untouched.
		messages = new ArrayList<Message>();
		for (int i = 0; i < messageCount; i++) {
			Message message = new Message();
			message.text = buffer.readString();
			messages.add(message);
		}
	}

	public static class Message {
		public String text;
	}
}

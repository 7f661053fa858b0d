/*
 * Sends a name through protocol 1010. A successful reply carries the player's id, and the name and
 * that id become the chat window's whisper target.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.network.request.ChatMessageRequest;
import com.belleria.war2victory.game.ui.chat.ChatWindow;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 107: looks the player up by name (1010) and makes him the private chat target.
 */
public class ChatTargetCommand extends ArgsCommand {
	private ChatMessageRequest args;
	private long playerId;

	public ChatTargetCommand() {
		// There are no reload ids, so a successful reply refreshes the current window straight
		// away.
		super(1010);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (ChatMessageRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(args.text);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			playerId = buffer.readLong();
		}
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		super.onCmmandFinished(command);
		// The base handler has already hidden loading and shown any error. The target is set only
		// on success, when parseResponse has just read playerId.
		if (stateCode == 1) {
			ChatWindow.getInstance().setWhisperTarget(args.text, playerId);
		}
	}
}

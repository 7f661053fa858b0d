package com.belleria.war2victory.game.network.request;

/**
 * Request 107: the name of the player to chat with privately.
 */
public class ChatMessageRequest {
	public String text;
}

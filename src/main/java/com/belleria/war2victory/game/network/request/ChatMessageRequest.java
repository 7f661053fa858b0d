package com.belleria.war2victory.game.network.request;

public class ChatMessageRequest {
	public String text;
}

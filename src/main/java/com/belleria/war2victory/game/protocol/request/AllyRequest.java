package com.belleria.war2victory.game.protocol.request;

public class AllyRequest {
	public int commanderId;
	public String commanderName;
}

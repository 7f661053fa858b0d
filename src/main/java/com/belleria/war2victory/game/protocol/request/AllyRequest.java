package com.belleria.war2victory.game.protocol.request;

/**
 * Request 87: send the allied army of commanderId home.
 */
public class AllyRequest {
	public long commanderId;
	public String commanderName;
}

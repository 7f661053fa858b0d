package com.belleria.war2victory.game.request.core;

/**
 * Request 82: invite the player playerName into the union.
 */
public class PlayerRequest {
	public String playerName;
}

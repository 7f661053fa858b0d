package com.belleria.war2victory.game.request.core;

public class PlayerRequest {
	public String playerName;
}

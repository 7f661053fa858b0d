package com.belleria.war2victory.game.net.request;

public class PlayerRequest {
	public String playerName;
}

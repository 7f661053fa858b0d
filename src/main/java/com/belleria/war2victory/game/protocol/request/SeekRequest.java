package com.belleria.war2victory.game.protocol.request;

public class SeekRequest {
	public int officerId;
	public int seekType;
}

package com.belleria.war2victory.game.net.request;

public class RecallRequest {
	public int recallId;
	public int recallType;
	public int cost;
	public int count;
}

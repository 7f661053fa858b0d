package com.belleria.war2victory.game.request.action;

public class GatherRequest {
	public int type;
	public int count;
}

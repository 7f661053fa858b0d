package com.belleria.war2victory.game.request.core;

public class ApplyRequest {
	public int groupId;
}

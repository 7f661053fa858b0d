package com.belleria.war2victory.game.request.core;

public class RelationRequest {
	public String targetName;
	public int relationType;
}

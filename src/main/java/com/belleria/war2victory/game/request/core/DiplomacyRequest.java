package com.belleria.war2victory.game.request.core;

public class DiplomacyRequest {
	public int diplomacyType;
	public int groupId;
}

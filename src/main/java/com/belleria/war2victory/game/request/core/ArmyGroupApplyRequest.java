package com.belleria.war2victory.game.request.core;

public class ArmyGroupApplyRequest {
	public int groupId;
}

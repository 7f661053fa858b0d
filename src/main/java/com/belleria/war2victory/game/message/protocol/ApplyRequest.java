package com.belleria.war2victory.game.message.protocol;

public class ApplyRequest {
	public int allianceId;
}

package com.belleria.war2victory.game.request.packet;

public class RecruitRequest {
	public int officerId;
	public int index;
}

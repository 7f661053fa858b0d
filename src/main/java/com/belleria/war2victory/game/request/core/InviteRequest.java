package com.belleria.war2victory.game.request.core;

public class InviteRequest {
	public int inviteId;
	public int unionId;
}

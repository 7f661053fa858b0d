package com.belleria.war2victory.game.protocol.request;

public class ReleaseRequest {
	public int officerId;
	public int action;
}

package com.belleria.war2victory.game.request.action;

/**
 * Request 38: type 1 gives charity, type 2 gathers count people.
 */
public class GatherRequest {
	public byte type;
	public int count;
}

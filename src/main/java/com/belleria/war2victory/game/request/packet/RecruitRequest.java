package com.belleria.war2victory.game.request.packet;

/**
 * Request 36: recruit the officer officerId, at index in the 11001 list.
 */
public class RecruitRequest {
	public long officerId;
	public int index;
}

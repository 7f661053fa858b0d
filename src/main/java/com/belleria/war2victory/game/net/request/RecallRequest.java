package com.belleria.war2victory.game.net.request;

/**
 * Request 98: recall count deserters of recallId the recallType way for cost.
 */
public class RecallRequest {
	public long recallId;
	public byte recallType;
	public int cost;
	public int count;
}

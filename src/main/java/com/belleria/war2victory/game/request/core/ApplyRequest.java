package com.belleria.war2victory.game.request.core;

/**
 * Request 74: apply to join the army group groupId.
 */
public class ApplyRequest {
	public int groupId;
}

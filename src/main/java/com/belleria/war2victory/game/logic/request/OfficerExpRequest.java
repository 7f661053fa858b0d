/*
 * Holds just the target officer's id, with no logic.
 */
package com.belleria.war2victory.game.logic.request;

/**
 * 名将经验请求：目标武将
 */
public class OfficerExpRequest {
	public long officerId;
}

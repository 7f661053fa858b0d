/*
 * Pairs an officer id with an item id, with no logic of its own.
 */
package com.belleria.war2victory.game.logic.request;

/**
 * 对武将使用经验道具的请求
 */
public class ExpRequest {
	public long officerId;
	public long itemId;
}

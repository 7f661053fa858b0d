/*
 * Public fields; position is a byte, so it holds at most 127.
 */
package com.belleria.war2victory.game.logic.union.args;

/**
 * 任命职位的参数：成员编号与职位（从1起）
 */
public class PlanArgs {
	public long playerId;
	public byte position;
}

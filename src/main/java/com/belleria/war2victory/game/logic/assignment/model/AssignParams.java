/*
 * Carries the two ids as set by the caller, with no logic.
 */
package com.belleria.war2victory.game.logic.assignment.model;

/**
 * 给武将配兵的参数
 */
public class AssignParams {
	public long officerId;
	public long armyId;
}

/*
 * Public fields carrying both the target's id and its name.
 */
package com.belleria.war2victory.game.logic.union.args;

/**
 * 移出军团成员的参数：目标编号与名字
 */
public class PurchaseArgs {
	public long targetId;
	public String targetName;
}

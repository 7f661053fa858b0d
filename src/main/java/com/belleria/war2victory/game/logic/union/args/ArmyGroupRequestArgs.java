/*
 * Mutable holder with public fields and no checks; owner is null until set.
 */
package com.belleria.war2victory.game.logic.union.args;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 查看一个军团的参数：军团编号与打开信息窗口的父窗口
 */
public class ArmyGroupRequestArgs {
	public long groupId;
	public GameWindow owner;
}

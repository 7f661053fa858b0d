/*
 * A plain holder with public fields and no logic of its own.
 */
package com.belleria.war2victory.game.logic.army.slot;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 按名字查找排行的参数：排行类型、阵营、名字与打开结果窗口的父窗口
 */
public class ArmySlotInfo {
	public byte position;
	public byte kind;
	public String name;
	public GameWindow panel;
}

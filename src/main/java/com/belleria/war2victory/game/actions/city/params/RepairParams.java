/*
 * A plain holder of public fields only, each starting at zero or null.
 */
package com.belleria.war2victory.game.actions.city.params;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 查看一个城市外观的参数：玩家、外观、在列表中的位置与父窗口
 */
public class RepairParams {
	public long playerId;
	public int formId;
	public int index;
	public GameWindow window;
}

/*
 * A plain holder of public fields, each of which the caller fills before use.
 */
package com.belleria.war2victory.game.actions.city.params;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 使用城市外观的参数：玩家、动作（0恢复默认，1使用）、外观与之后刷新的窗口
 */
public class TrainParams {
	public long playerId;
	public int action;
	public int formId;
	public GameWindow window;
}

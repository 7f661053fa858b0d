/*
 * Passed to RecycleCommand.send, which reads param's count and item's itemId, then refreshes
 * window after the list reloads.
 */
package com.belleria.war2victory.game.logic.request;

import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.game.status.RecycleParam;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 回收一种库存的请求：回收参数、库存项与发起的窗口
 */
public class RecycleRequest {
	public RecycleParam param;
	public ArmyEntry item;
	public GameWindow window;
}

/*
 * A plain holder of a window and a position, with no logic of its own.
 */
package com.belleria.war2victory.game.command.dispatch;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 军团管理请求：当前页签窗口与玩家在军团中的职位
 */
public class GuildManageParam {
	public GameWindow window;
	public int position;
}

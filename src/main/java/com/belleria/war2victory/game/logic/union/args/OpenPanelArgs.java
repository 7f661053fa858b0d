/*
 * Public fields, no constructor; date is a long and stays 0 until set.
 */
package com.belleria.war2victory.game.logic.union.args;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 打开一条军团留言的参数：留言编号、标题、作者、时间与父窗口
 */
public class OpenPanelArgs {
	public long id;
	public String title;
	public String author;
	public long date;
	public GameWindow window;
}

/*
 * Public fields only; name and window stay null until assigned.
 */
package com.belleria.war2victory.game.logic.union.args;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 按名字查找军团的参数
 */
public class DetailArgs {
	public String name;
	public GameWindow window;
}

/*
 * Groups the union member list and the union event window as two tabs, in that order, under one
 * title.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * 复合浏览视图菜单
 * 
 * 
 */
public class CompositeMenuWindow extends TabHostWindow {
	public CompositeMenuWindow() {
		super(null);
		addSubWindow(new UnionMemberListWindow());
		addSubWindow(new UnionEventWindow());
		this.setTitle(R.string.S09466);
	}
}

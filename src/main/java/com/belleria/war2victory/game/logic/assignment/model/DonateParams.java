/*
 * Public fields only, with no logic; complete and silent are two flags kept exactly as set.
 */
package com.belleria.war2victory.game.logic.assignment.model;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 查看武将详情的参数：武将、打开详情的父窗口、武将状态（详情页签）与是否只读
 */
public class DonateParams {
	public long officerId;
	public GameWindow source;
	public int page;
	public boolean complete;
	public boolean silent;
}

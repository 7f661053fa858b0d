/*
 * Hosts MoveCityWindow, SeniorMoveWindow and SeniorMoveCityWindow as tabs, in that order, under
 * the given parent, with one shared title resource.
 */
package com.belleria.war2victory.game.ui.citymove;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class MoveCityTabsWindow extends TabHostWindow {

	public MoveCityTabsWindow(GameWindow parent) {
		super(parent);
		addSubWindow(new MoveCityWindow());
		addSubWindow(new SeniorMoveWindow());
		addSubWindow(new SeniorMoveCityWindow());
		setTitle(R.string.S10496);
	}
	
	
}

/*
 * Hosts the three fortress tabs, indexes 0 to 2, and each time it is shown or refreshed it enables
 * only the tabs up to the highest open index that the fortress state command reports, then
 * switches to that tab.
 */
package com.belleria.war2victory.game.ui.activities.fortress;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.command.FortressStateCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class FortressListWindow extends TabHostWindow {

	public FortressListWindow(GameWindow roWindow) {
		super(roWindow);
		setTitle(R.string.military_fortressl);

		// Tabs are added in index order, so a tab's position in subWindows equals its window's
		// index, which refreshTabs compares against the max open index.
		FortressWindow firstWindow = new FortressWindow(0);
		FortressWindow secondWindow = new FortressWindow(1);
		FortressWindow thirdWindow = new FortressWindow(2);
		addSubWindow(firstWindow);
		addSubWindow(secondWindow);
		addSubWindow(thirdWindow);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		refreshTabs();
		
	}

	@Override
	public void onShow() {
		super.onShow();
		refreshTabs();
	}

	public void refreshTabs() {
		FortressStateCommand fortress = (FortressStateCommand) CommandManager.getInstance().getCommand(22005);
		int cimeliamax = fortress.getMaxOpenIndex();
		// Example: a max open index of 1 enables tabs 0 and 1, disables tab 2, and switches to tab
		// 1.
		for (int ii = 0; ii < subWindows.size(); ii++) {
			if (ii <= cimeliamax) {
				subWindows.get(ii).setTabEnabled(true);
			} else {
				subWindows.get(ii).setTabEnabled(false);
			}
		}
		switchTab(cimeliamax);
	}
}

/*
 * Shows the loading indicator and requests 14014. When that reply arrives, it hides the indicator
 * and opens a CapitalLevelWindow built with a null argument. Replies of other ids are ignored.
 */
package com.belleria.war2victory.game.city.production.helper;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.union.CapitalLevelWindow;

/**
 * Legion hall: loads the legion tech (14014), then opens the capital level window.
 */
public class ProduceHelper implements CommandListener {

	public void open() {
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, new int[] { 14014 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
			case 14014:
				GameActivity.instance.hideLoading();
				// This runs whatever the reply's state code is, since the code does not look at
				// it.
				GameActivity.instance.windowManager.showWindow(new CapitalLevelWindow(null));
				break;
		}
	}
}

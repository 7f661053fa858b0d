package com.belleria.war2victory.game.alliance.window.main;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.union.HomeTabWindow;

/**
 * Opens the alliance: loads the player's alliance data (5001), then shows the alliance home,
 * whose tabs follow that data.
 */
public class AllianceWindow extends BaseAction {

	@Override
	public void sendRequest() {
		commandBus.sendCommands(this, new int[] { 5001 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 5001:
			activity.hideLoading();
			windowManager.showWindow(new HomeTabWindow());
			break;
		}
	}
}

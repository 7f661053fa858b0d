/*
 * Loads the shared PlayerDetailProtocol (15016) with unitId and tileY and sends it. When the
 * reply's stateCode is 1, a MapFieldEnterIntoWindow is built from the activity and window and then
 * shown.
 */
package com.belleria.war2victory.game.ui.map.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.PlayerDetailProtocol;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.map.MapFieldEnterIntoWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class EnterMapCommand extends BaseAction {
	
	private final int unitId;
	private final int tileY;
	private final GameWindow window;
	
	public EnterMapCommand(int unitId, int tileY, GameWindow window) {
		this.unitId = unitId;
		this.tileY = tileY;
		this.window = window;
	}

	@Override
	public void sendRequest() {
		((PlayerDetailProtocol) commandBus.getCommand(15016)).setPosition(unitId, tileY);
		commandBus.sendCommands(this, new int[]{15016});
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 15016:
			// A stateCode other than 1 opens nothing and leaves the loading indicator untouched.
			if (command.stateCode == 1) {
				MapFieldEnterIntoWindow fieldWindow = new MapFieldEnterIntoWindow(activity, window);
				activity.windowManager.showWindow(fieldWindow);
				activity.hideLoading();
			}
			break;
		}
	}

}

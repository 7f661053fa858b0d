/*
 * Shows loading and sends 5033 with cityId set as the group id. When it finishes, loading is
 * hidden, and if stateCode is 1, an ArmyGroupInfoWindow for that id opens under window.
 */
package com.belleria.war2victory.game.ui.map.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.ArmyGroupInfo;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.union.ArmyGroupInfoWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class OpenPanelCommand extends BaseAction {

	private final int cityId;
	private final GameWindow window;
	
	public OpenPanelCommand(int cityId, GameWindow window) {
		this.cityId = cityId;
		this.window = window;
	}

	@Override
	public void sendRequest() {
		activity.showLoading();
		((ArmyGroupInfo) commandBus.getCommand(5033)).setGroupId(cityId);
		commandBus.sendCommands(this, new int[]{5033});
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		if (command.protocolId == 5033) {
			// Loading is hidden before stateCode is checked, so a failed reply also clears it but
			// opens nothing and shows no message.
			activity.hideLoading();
			if (command.stateCode == 1) {
				ArmyGroupInfoWindow groupWindow = new ArmyGroupInfoWindow(window, cityId);
				activity.windowManager.showWindow(groupWindow);
			}
		}
	}

}

/*
 * Preloads data for the deserter window, then opens it on the requested tab. The constructor
 * stores the tab index and binds services. sendRequest sets parameter 1 on the 3010 command and
 * sends five commands with this object as listener. When 11027 replies, onCmmandFinished hides the
 * loading indicator and shows the window.
 */
package com.belleria.war2victory.game.ui.preload;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.CityArmyData;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.army.DeserterMainWindow;

public class HeroPanelCommand extends BaseAction {
	private int panelId = 0;

	public HeroPanelCommand() {
		this(0);
	}

	public HeroPanelCommand(int p_panelId) {
		panelId = p_panelId;
		bindServices();
	}

	@Override
	public void sendRequest() {
		final CityArmyData cityArmyData = (CityArmyData) CommandManager.getInstance().getCommand(3010);
		// The parameter must be set before sendCommands, since the stored command object is what
		// gets sent.
		cityArmyData.setParam(1);
		CommandManager.getInstance().sendCommands(this, new int[] { 3012, 3010, 3008, 19009, 11027 });
	}

	@Override
	public void onCmmandFinished(NetCommand p_command) {
		switch (p_command.protocolId) {
			// the window opens once the last requested command has answered
			case 11027: {
				activity.hideLoading();
				final DeserterMainWindow deserterMainWindow = new DeserterMainWindow();
				deserterMainWindow.setInitialTab(panelId);
				activity.windowManager.showWindow(deserterMainWindow);
			}
		}
	}
}

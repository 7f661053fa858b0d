/*
 * Fetches one army group's info by id and opens an ArmyGroupInfoWindow for it once the reply
 * arrives.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.ArmyGroupInfo;
import com.belleria.war2victory.game.logic.union.args.ArmyGroupRequestArgs;
import com.belleria.war2victory.game.ui.union.ArmyGroupInfoWindow;

public class OpenAllianceAction extends BaseAction {
	/**
	 * Provides groupId for the request and owner for the window that opens.
	 */
	private ArmyGroupRequestArgs args;

	public OpenAllianceAction(ArmyGroupRequestArgs args) {
		this.args = args;
		bindServices();
	}

	@Override
	public void sendRequest() {
		ArmyGroupInfo groupInfo = (ArmyGroupInfo) commandBus
				.getCommand(5033);
		groupInfo.setGroupId(args.groupId);
		commandBus
				.sendCommands(this, new int[]{5033});
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 5033:
			// groupId is cast to int for the window constructor, while the request uses it as
			// given.
			ArmyGroupInfoWindow armyGroupInfoWindow = new ArmyGroupInfoWindow(
					args.owner, (int) args.groupId);
			windowManager.showWindow(armyGroupInfoWindow);
			activity.hideLoading();
			break;
		}
	}

}

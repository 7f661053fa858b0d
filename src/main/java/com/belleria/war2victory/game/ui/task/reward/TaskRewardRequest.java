/*
 * Sends the ArmyDismiss command (3002) with the given request. A failed reply shows the server's
 * error message as a toast and hides loading. A successful one sends 3006, 1005 and 2026 in one
 * batch. When 2026 replies, FactoryWindow is flagged for refresh, every window is refreshed and
 * loading is hidden.
 */
package com.belleria.war2victory.game.ui.task.reward;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyDismiss;
import com.belleria.war2victory.data.net.military.ArmyInfo;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.status.ArmyDismissRequest;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.training.FactoryWindow;

public class TaskRewardRequest extends BaseAction {

	public ArmyInfo reward;
	
	public ArmyDismissRequest task;

	public TaskRewardRequest(ArmyDismissRequest task, ArmyInfo reward) {
		this.task = task;
		this.reward = reward;
	}
	
	@Override
	public void sendRequest() {
		((ArmyDismiss) commandBus.getCommand(3002)).setRequest(
				task);
		commandBus.sendCommands(this, new int[] { 3002 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 3002:
			// Only stateCode 1 starts the follow-up batch. Any other code ends the chain here.
			if (command.stateCode == 1) {
				commandBus
						.sendCommands(this, new int[] { 3006, 1005,
								2026 });

			} else {
				MainUi.getInstance().animToast
						.showToast(command.errorMessage);
				activity.hideLoading();
			}
			break;

		// On success the chain finishes only here. Replies to 3006 and 1005 are ignored by this action.
		case 2026:
			FactoryWindow.needsRefresh = true;
			activity.windowManager.refreshAll();
			activity.hideLoading();
			break;
		}
	}

}

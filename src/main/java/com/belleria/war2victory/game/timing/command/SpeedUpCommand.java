/*
 * Speeds up a timed task by sending its start and end times (3003), then refreshes data through a
 * chain of requests. The chain ends by reopening the military factory window with a toast.
 */
package com.belleria.war2victory.game.timing.command;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.SpeedUpRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.timing.data.TimedTaskData;
import com.belleria.war2victory.game.battle.BuildMenu;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.training.MilitaryFactoryWindow;

public class SpeedUpCommand extends BaseAction {

	private TimedTaskData data;

	public SpeedUpCommand(final TimedTaskData data) {
		this.data = data;
	}

	@Override
	public void sendRequest() {
		SpeedUpRequest request = (SpeedUpRequest) CommandManager.getInstance()
				.getCommand(3003);
		// Both times come from the TimedTaskData given at construction. Its target building is not
		// sent.
		request.setTimeRange(data.startTime, data.endTime);

		// Loading is shown here, before the first send, and stays up through the whole chain.
		activity.showLoading();

		commandBus.sendCommands(this, new int[] { 3003 });
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		// Each reply registers the next step: 3003 leads to 3005 and 3006, 3006 to 1005 and 2026.
		// Only 2026 ends the flow, so only that case hides the loading indicator shown in sendRequest().
		switch (command.protocolId) {
		case 3003:
			commandBus.sendCommands(this, new int[] { 3005, 3006 });

			break;

		case 3006:
			commandBus.sendCommands(this, new int[] { 1005, 2026 });
			// The page manager is refreshed as soon as 3006 returns, while 1005 and 2026 are still
			// pending.
			activity.getWorldData().getPageManager().refresh();

			break;

		case 2026:
			// The window is built on the static BuildMenu.controller, not on data.target.
			MilitaryFactoryWindow factoryWindow = new MilitaryFactoryWindow(null,
					BuildMenu.controller);

			windowManager.showWindow(factoryWindow);
			MainUi.getInstance().animToast.showToastResource(R.string.S11067);

			activity.hideLoading();
			break;
		}
	}
}

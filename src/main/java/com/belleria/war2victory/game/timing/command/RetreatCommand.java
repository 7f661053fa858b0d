/*
 * Recalls troops from a city. It sends a retreat request (3015) for the city id, and that reply
 * queues 1005, 3006 and 3005. The 3006 reply closes all windows, hides loading and shows a toast.
 * Replies 1005 and 3005 get no handling here.
 */
package com.belleria.war2victory.game.timing.command;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.RetreatRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

// 召回部队
public class RetreatCommand extends BaseAction {

	private long cityId;

	public RetreatCommand(final long cityId) {
		this.cityId = cityId;
	}

	@Override
	public void sendRequest() {
		RetreatRequest request = (RetreatRequest) CommandManager.getInstance().getCommand(
				3015);
		request.setCityId(cityId);

		// The city id must be set on the shared request before this send, since the request is
		// sent by protocol number only.
		commandBus.sendCommands(this, new int[] { 3015 });
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 3015:
			commandBus.sendCommands(this, new int[] { 1005,
					3006,
					3005 });
			break;

		case 3006:
			windowManager.closeAll();

			activity.hideLoading();
			MainUi.getInstance().animToast.showToastResource(R.string.nv01s609);
			break;
		}
	}
}

/*
 * Shows loading and sends 24002 with cityId. On the reply, it opens a PlayerInfoWindow built with
 * window, (byte) 3 and cityId, or shows the reply's errorMessage as a toast.
 */
package com.belleria.war2victory.game.ui.map.action;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.player.PlayerDetail;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mail.PlayerInfoWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ShowDetailCommand extends BaseAction {
	
	private final long cityId;
	private final GameWindow window;
	
	public ShowDetailCommand(long cityId, GameWindow window) {
		this.cityId = cityId;
		this.window = window;
	}

	@Override
	public void sendRequest() {
		activity.showLoading();
		((PlayerDetail) CommandManager.getInstance().getCommand(24002)).setCityId(cityId);
		commandBus.sendCommands(this, new int[]{24002});
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		if (command.protocolId == 24002) {
			PlayerDetail playerDetail = (PlayerDetail) command;
			// Hidden before the branch, so loading clears whether the reply succeeded or not.
			activity.hideLoading();
			if (playerDetail.stateCode == 1) {
				PlayerInfoWindow playerInfoWindow = new PlayerInfoWindow(
						window, (byte) 3, cityId);
				activity.windowManager.showWindow(playerInfoWindow);
			} else {
				// Any stateCode other than 1 counts as a failure here, and the text shown is
				// whatever errorMessage the reply carries.
				MainUi.getInstance().animToast.showToast(playerDetail.errorMessage);
			}
		}
	}
}

package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A request that is its own command: send takes the args, shows loading and sends this command.
 * The reply hides loading; on state 1 the reload ids are requested and the current window is
 * refreshed when the last of them is back, otherwise the server's message is shown.
 */
public abstract class ArgsCommand extends NetCommand implements RequestSender, CommandListener {
	private final int[] reloadIds;

	protected ArgsCommand(int protocolId, int... reloadIds) {
		this.protocolId = protocolId;
		this.reloadIds = reloadIds;
	}

	protected abstract void setArgs(Object args);

	@Override
	public void send(Object args) {
		setArgs(args);
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, this);
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		if (command != this) {
			if (command.protocolId == reloadIds[reloadIds.length - 1]) {
				GameActivity.instance.windowManager.refreshCurrent();
			}
			return;
		}
		GameActivity.instance.hideLoading();
		if (stateCode != 1) {
			MainUi.getInstance().animToast.showToast(errorMessage);
		} else if (reloadIds.length > 0) {
			CommandManager.getInstance().sendCommands(this, reloadIds);
		} else {
			GameActivity.instance.windowManager.refreshCurrent();
		}
	}
}

/*
 * Opens the report detail window for a challenge record. reload() decides whether a server round
 * trip is needed. When info.state is 1, it runs the base reload, and sendRequest() fills report
 * request 18013 with info.id. Otherwise the window opens at once from the record already held.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeRecord;
import com.belleria.war2victory.data.net.challenge.ReportRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.challenge.ReportDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ChallengeInfoCommand extends BaseAction {

	private ChallengeRecord info;

	private int choice;

	private GameWindow window;

	public ChallengeInfoCommand(final ChallengeRecord info, final int choice, final GameWindow window) {
		this.info = info;
		this.choice = choice;
		this.window = window;
	}

	@Override
	public void sendRequest() {
		// The request object comes from the CommandManager singleton, while sending goes through
		// commandBus.
		ReportRequest reportRequest = (ReportRequest) CommandManager.getInstance().getCommand(
				18013);
		reportRequest.setId(info.id);

		commandBus.sendCommands(this, new int[] { 18013 });
	}

	@Override
	public void reload() {
		// The local name treats state 1 as timed out. Both paths end in the same window with the
		// same record and choice.
		boolean isTimeout = info.state == 1;

		if (isTimeout) {
			super.reload();
		} else {
			ReportDetailWindow detailWindow = new ReportDetailWindow(window, info, choice);
			windowManager.showWindow(detailWindow);
		}
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 18013:
			// The 18013 reply only hides loading and opens the window. The record shown is the one
			// passed at construction.
			activity.hideLoading();
			ReportDetailWindow detailWindow = new ReportDetailWindow(window, info, choice);
			windowManager.showWindow(detailWindow);

			break;
		}
	}
}

/*
 * Requests challenge data (18010) with choice 0. On reply it opens the challenge record window
 * over the given parent and then hides loading.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeData;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.challenge.ChallengeRecordWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ChallengeResultCommand extends BaseAction {

	private final GameWindow window;

	public ChallengeResultCommand(final GameWindow window) {
		this.window = window;
	}

	@Override
	public void sendRequest() {
		ChallengeData challengeData = (ChallengeData) commandBus.getCommand(18010);
		// The second argument is a fixed 1 here, while other commands put a challenge or detail id
		// in that slot.
		challengeData.setChoice(0, 1);

		commandBus.sendCommands(this, new int[] { 18010 });
	}
	
	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 18010:
			// The record window gets only the parent window and no data from this command.
			ChallengeRecordWindow recordWindow = new ChallengeRecordWindow(window);
			windowManager.showWindow(recordWindow);
			activity.hideLoading();
			break;
		}
	}
}

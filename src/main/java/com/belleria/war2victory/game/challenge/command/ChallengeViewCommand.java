/*
 * Asks the server whether a challenge may be viewed (18009). A result of 1 opens the deploy info
 * window with flag false, and anything else shows the challenge_view_denied toast. Loading is
 * hidden in both cases.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeViewRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.challenge.DeployInfoWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ChallengeViewCommand extends BaseAction{
	private final long challengeId;
	private final GameWindow window;

	public ChallengeViewCommand(final long challengeId, final GameWindow window) {
		this.challengeId = challengeId;
		this.window = window;
	}

	@Override
	public void sendRequest() {
		((ChallengeViewRequest)commandBus.getCommand(18009)).setChallengeId(challengeId);
		commandBus.sendCommands(this, new int[] { 18009 });
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 18009:
			ChallengeViewRequest req = (ChallengeViewRequest)command;
			// Only a result of exactly 1 counts as allowed. Zero or any other code goes to the
			// toast.
			if(req.getResult() == 1){
				DeployInfoWindow w = new DeployInfoWindow(window, false, challengeId);
				windowManager.showWindow(w);				
			} else {
				MainUi.getInstance().animToast.showToastResource(R.string.challenge_view_denied);
			}

			activity.hideLoading();
			break;
		}
	}
}

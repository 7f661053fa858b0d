/*
 * Sends a create request (18002) for a challenge id, and its reply runs the base refresh of 18005
 * and 18010. The 18010 reply reuses the base handling to hide loading and close windows, then
 * shows the challenge_cancel_success toast.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeCreateRequest;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ChallengeCreateCommand extends ChallengeBaseCommand {

	private long challengeId;

	public ChallengeCreateCommand(final long challengeId) {
		this.challengeId = challengeId;
	}

	@Override
	public void sendRequest() {
		ChallengeCreateRequest challengeCreateRequest = (ChallengeCreateRequest) commandBus
				.getCommand(18002);
		challengeCreateRequest.setChallengeId(challengeId);
		
		commandBus.sendCommands(this, new int[] { 18002 });	
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 18002:
			refreshChallengeState();
			break;
			
		// Unlike the accept and join commands, this one ignores replies other than 18002 and 18010
		// instead of forwarding them.
		case 18010:
			super.onCmmandFinished(command);
			MainUi.getInstance().animToast.showToastResource(R.string.challenge_cancel_success);
			break;
		}
	}
}

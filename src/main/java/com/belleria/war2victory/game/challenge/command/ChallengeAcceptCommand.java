/*
 * Sends an accept request (18003) for one challenge. Its reply starts the shared refresh in
 * ChallengeBaseCommand. Every other reply, such as 18010, goes to the base handler.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeAcceptRequest;

public class ChallengeAcceptCommand extends ChallengeBaseCommand {

	private long challengeId;

	public ChallengeAcceptCommand(final long challengeId) {
		this.challengeId = challengeId;
	}

	@Override
	public void sendRequest() {
		// The request object comes from the bus and is filled in before sendCommands sends it by
		// protocol id.
		ChallengeAcceptRequest challengeAcceptRequest = (ChallengeAcceptRequest) commandBus
				.getCommand(18003);
		challengeAcceptRequest.setChallengeId(challengeId);

		commandBus.sendCommands(this, new int[] { 18003 });
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 18003:
			refreshChallengeState();
			break;
			
		default:
			super.onCmmandFinished(command);
		}	
	}
}

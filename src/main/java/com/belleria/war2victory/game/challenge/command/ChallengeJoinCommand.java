/*
 * Sends a join request (18004) for one challenge, and its reply starts the base refresh of 18005
 * and 18010. Every other reply goes to the base handler, which on 18010 hides loading and closes
 * all windows.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeJoinRequest;

public class ChallengeJoinCommand extends ChallengeBaseCommand {

	private long challengeId;

	public ChallengeJoinCommand(final long challengeId) {
		this.challengeId = challengeId;
	}

	@Override
	public void sendRequest() {
		ChallengeJoinRequest challengeJoinRequest = (ChallengeJoinRequest) CommandManager.getInstance()
				.getCommand(18004);
		challengeJoinRequest.setChallengeId(challengeId);

		commandBus.sendCommands(this, new int[] { 18004 });
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 18004:
			refreshChallengeState();
			break;
		default:
			super.onCmmandFinished(command);
		}	
	}
}

/*
 * Settles a challenge in two steps. It fetches challenge detail (18012), then requests challenge
 * data (18010) with the given choice. When that reply arrives, it hides loading and closes the top
 * window if one is showing.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeData;
import com.belleria.war2victory.data.net.challenge.ChallengeDetailRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;

public class ChallengeSettleCommand extends BaseAction {

	private long challengeId;

	private int choice;

	public ChallengeSettleCommand(final long challengeId, final int choice) {
		this.challengeId = challengeId;
		this.choice = choice;
	}

	@Override
	public void sendRequest() {
		ChallengeDetailRequest challengeDetailRequest = (ChallengeDetailRequest) CommandManager
				.getInstance().getCommand(18012);
		challengeDetailRequest.setChallengeId(challengeId);

		commandBus.sendCommands(this, new int[] { 18012 });
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 18012:
			ChallengeData challengeData = (ChallengeData) CommandManager.getInstance().getCommand(
					18010);
			// Choice 1 pairs with the data's challengeId, and any other choice pairs with its
			// detailId. For example, choice 2 calls setChoice(2, detailId).
			if (choice == 1) {
				challengeData.setChoice(choice, challengeData.challengeId);
			} else {
				challengeData.setChoice(choice, challengeData.detailId);
			}

			CommandManager.getInstance().sendCommands(this,
					new int[] { 18010 });
			break;

		case 18010:
			activity.hideLoading();
			// The isShowing check keeps close() from running when no window is open.
			if (windowManager.isShowing()) {
				windowManager.close();
			}
			break;
		}
	}
}

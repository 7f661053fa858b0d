/*
 * Submits a challenge army deployment and then follows a chain of replies. The 18008 reply queues
 * 11027 and 19009, and the 19009 reply queues a result query (18006). The 18006 reply closes
 * windows on success and shows the server message otherwise. Before sending, reload() drops armies
 * with no amount.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeArmyRequest;
import com.belleria.war2victory.data.net.challenge.ChallengeResultRequest;
import com.belleria.war2victory.data.net.challenge.DeployArmy;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

import java.util.List;

public class ChallengeArmyCommand extends BaseAction {

	private long challengeId;

	private long timeout;

	private List<DeployArmy> armies;

	private boolean autoFill;

	public ChallengeArmyCommand(final long challengeId, final List<DeployArmy> armies, final long timeout,
			final boolean autoFill) {
		this.challengeId = challengeId;
		this.armies = armies;
		this.timeout = timeout;
		this.autoFill = autoFill;
	}

	@Override
	public void sendRequest() {
		ChallengeArmyRequest challengeArmyRequest = (ChallengeArmyRequest) commandBus
				.getCommand(18008);

		// autoFill goes to the server as an int: 1 when true, 0 otherwise.
		int autoFillValue = 0;
		if (autoFill) {
			autoFillValue = 1;
		}
		challengeArmyRequest.send(armies, challengeId, timeout, autoFillValue);

		commandBus.sendCommands(this, new int[] { 18008 });
	}

	@Override
	public void reload() {
		// A null or empty list sends nothing. This check runs before the filtering below, so a
		// list whose entries all have amount 0 ends up empty and is still sent.
		if (armies != null && armies.size() > 0) {
			for (int i = 0; i < armies.size(); i++) {
				DeployArmy armyForDeploy = armies.get(i);

				if (armyForDeploy.amount <= 0) {
					armies.remove(armyForDeploy);
					// Stepping i back keeps the loop on the element that slid into the removed
					// slot. For amounts [0, 5], the entry at i=0 is removed and i becomes -1, so
					// the next pass at i=0 reads 5.
					i--;
				}
			}

			super.reload();
		}
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 18008:
			commandBus.sendCommands(this, new int[] {
          11027,
          19009 });
			break;
			
		case 19009:
			ChallengeResultRequest challengeResultRequest = (ChallengeResultRequest) commandBus
					.getCommand(18006);
			challengeResultRequest.setChallengeId(challengeId);

			commandBus.sendCommands(this, new int[] { 18006 });
			break;
			
		case 18006: 
			ChallengeResultRequest cResultRequest = (ChallengeResultRequest) command;

			if (cResultRequest.resultCode == 1) {
				// close() drops the top window, and closeAll() then clears any that are still
				// showing.
				if (windowManager.isShowing()) {
					windowManager.close();
					if (windowManager.isShowing()) {
						windowManager.closeAll();
					}
				}

			} else {
				MainUi.getInstance().animToast.showToast(cResultRequest.message);
			}

			// Loading is hidden after both the success and the failure branch.
			activity.hideLoading();
			break;
		}
	}
}

/*
 * Shared base for challenge commands that, after their own request, refresh challenge state by
 * sending 18005 and 18010 together. The 18010 reply hides loading and closes all windows.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ActionRequest;
import com.belleria.war2victory.data.net.challenge.ChallengeData;
import com.belleria.war2victory.game.logic.union.action.BaseAction;

public abstract class ChallengeBaseCommand extends BaseAction {
	
	public void refreshChallengeState()
	{
		ActionRequest actionRequest = (ActionRequest)commandBus.getCommand(18005);		
		// The action request gets back its own current challengeId, so it keeps the id it already
		// held.
		actionRequest.setChallengeId(actionRequest.challengeId);
		
		ChallengeData challengeData = (ChallengeData) commandBus.getCommand(18010);
		// The 18010 request is set to choice 1 with the challengeId it already holds.
		challengeData.setChoice(1,challengeData.challengeId);
		commandBus.sendCommands(this, new int[]{ 18005,
				18010 });		
	}
	
	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		case 18010:
			
			activity.hideLoading();
			windowManager.closeAll();			
			break;
		}		
	}	
}

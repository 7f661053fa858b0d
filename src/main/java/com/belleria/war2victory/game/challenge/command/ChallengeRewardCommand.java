/*
 * Requests challenge intelligence (18014) for a challenge id. On reply it opens the intelligence
 * detail window over the given parent and hides loading. The command passes that window no
 * challenge data, only the parent.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeIntelRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.challenge.IntelligenceDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ChallengeRewardCommand extends BaseAction {
	
	private long challengeId;
	
	private GameWindow window;
	
	public ChallengeRewardCommand(final long challengeId, final GameWindow window){
		this.challengeId = challengeId;
		
		this.window = window;
	}
	@Override
	public void sendRequest() {
		// The shared request object is filled with the id before sendCommands sends protocol
		// 18014.
		ChallengeIntelRequest challengeIntelRequest = (ChallengeIntelRequest)commandBus.getCommand(18014);
		challengeIntelRequest.setChallengeId(challengeId);
		commandBus.sendCommands(this, new int[]{18014} );
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch(command.protocolId){
		case 18014:
			
			IntelligenceDetailWindow intelligenceDetailWindow = new IntelligenceDetailWindow(window);
			windowManager.showWindow(intelligenceDetailWindow);
			
			activity.hideLoading();
			break;
		}
		
	}

}

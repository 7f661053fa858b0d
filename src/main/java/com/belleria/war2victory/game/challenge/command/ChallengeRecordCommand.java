/*
 * Loads data before opening the army deployment window. sendRequest() queues 11027, 19009 and
 * 19001 without setting any request parameters. The window is built from the stored parent,
 * challenge id and info when the 19009 reply arrives. Replies to 11027 and 19001 get no handling
 * here.
 */
package com.belleria.war2victory.game.challenge.command;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.challenge.ArmyDeployWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ChallengeRecordCommand extends BaseAction {

	private GameWindow window;
	
	private long challengeId;// 挑战ID
	
	private ChallengeInfo info;
	
	public ChallengeRecordCommand(final GameWindow window, final long challengeId, final ChallengeInfo info) {
		this.window = window;
		this.challengeId = challengeId;
		this.info = info;
	}

	@Override
	public void sendRequest() {
  	CommandManager.getInstance().sendCommands(
    		this,
    		new int[] { 11027,
    				19009,
    				19001 });
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		switch (command.protocolId) {
		// Only this reply hides loading and opens the deployment window.
		case 19009:
			activity.hideLoading();
			ArmyDeployWindow armyDeployWindow = new ArmyDeployWindow(window, challengeId, info);
			windowManager.showWindow(armyDeployWindow);
			break;
		}
	}
}

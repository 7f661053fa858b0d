/*
 * Queries a challenge's result (18006). A result code of 1 opens the deploy info window with flag
 * true. Any other code shows the server message in a dialog, and a click there sends a confirm
 * (18007). The 18007 reply queries 18006 again, so the dialog comes back after each click until
 * the code is 1.
 */
package com.belleria.war2victory.game.challenge.command;

import android.view.View;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeConfirmRequest;
import com.belleria.war2victory.data.net.challenge.ChallengeResultRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.challenge.DeployInfoWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.DialogUtils;

public class ChallengeConfirmCommand extends BaseAction {

	private final long challengeId;
	private final GameWindow window;

  public ChallengeConfirmCommand(final long challengeId, final GameWindow window) {
  	this.challengeId = challengeId;
		this.window = window;
  }

  @Override
  public void sendRequest() {
  	((ChallengeResultRequest)commandBus.getCommand(18006)).setChallengeId(challengeId);
    commandBus.sendCommands(this, new int[] { 18006 });
  }

  @Override
  public void onCmmandFinished(final NetCommand command) {
    switch (command.protocolId) {
    case 18006:
    	// Loading is hidden before both branches, and the dialog's click shows it again before
    	// sending 18007.
    	activity.hideLoading();

  		ChallengeResultRequest result = (ChallengeResultRequest)command;
  		if(result.resultCode == 1){
  			DeployInfoWindow w = new DeployInfoWindow(window, true, challengeId);
    		windowManager.showWindow(w);
    			    		
  		} else
  		{
  			DialogUtils
				.showSimpleDialog(result.message, new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						activity.showLoading();
						((ChallengeConfirmRequest) commandBus
								.getCommand(18007))
								.setChallengeId(challengeId);// 挑战ID
						// The outer instance is passed here because inside the anonymous listener,
						// this would be the listener and not the command.
						commandBus.sendCommands(ChallengeConfirmCommand.this,
								new int[] { 18007 });
					}
				});
  		}
    	break;
    case 18007:
    	((ChallengeResultRequest)commandBus.getCommand(18006)).setChallengeId(challengeId);
      commandBus.sendCommands(this, new int[] { 18006 });
    	break;
    }
  }
}

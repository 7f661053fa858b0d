/*
 * Sends protocol 5049 through the command manager with this object as listener, and when that
 * command finishes opens a UnionMemberScoreWindow built with the window given at construction,
 * then calls hideLoading.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 请求数据后打开对应窗口
 */
public class CapitalInfoTask extends BaseAction {

	public GameWindow window;
	
	public CapitalInfoTask(GameWindow rw){
		window = rw;
	}
	@Override
	public void sendRequest() {
		CommandManager.getInstance().sendCommands(this, new int[]{5049});
	}
	@Override
	public void onCmmandFinished(NetCommand command) {		
		switch (command.protocolId) {
		case 5049:
			UnionMemberScoreWindow capitalWindow = new UnionMemberScoreWindow(GameActivity.instance, window);
			windowManager.showWindow(capitalWindow);
			GameActivity.instance.hideLoading();
			break;
		// Any other protocol id is ignored, so only a 5049 reply opens the window.
		default:
			break;
		}		
	}
}

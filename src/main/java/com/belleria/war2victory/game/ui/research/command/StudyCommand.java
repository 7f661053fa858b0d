/*
 * Runs a tech study as a two-step request chain. execute fills the 4002 request and sends it, and
 * its reply triggers a 4001 reload. The 4001 reply closes the loading overlay, returns the window
 * stack to its root and calls refreshAll.
 */
package com.belleria.war2victory.game.ui.research.command;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.research.StudyRequest;

/**
 * Sends the study of a tech (4002) behind the loading overlay, then reloads the research data
 * (4001) and goes back to the research menu.
 */
public class StudyCommand implements CommandListener {
	private final int techId;
	private final int type;

	public StudyCommand(int techId, int type) {
		this.techId = techId;
		this.type = type;
	}

	public void execute() {
		GameActivity.instance.showLoading();
		StudyRequest request = (StudyRequest) CommandManager.getInstance().getCommand(4002);
		// The type is narrowed to a byte, so values above 127 wrap, e.g. 200 becomes -56.
		request.execute(techId, (byte) type);
		CommandManager.getInstance().sendCommands(this, new int[] { 4002 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 4002:
			// Every 4002 reply, whatever its state code, goes on to the reload, and the overlay
			// stays up until that answers.
			CommandManager.getInstance().sendCommands(this, new int[] { 4001 });
			break;
		case 4001:
			GameActivity.instance.hideLoading();
			GameActivity.instance.windowManager.backToRoot();
			GameActivity.instance.windowManager.refreshAll();
			break;
		default:
			break;
		}
	}
}

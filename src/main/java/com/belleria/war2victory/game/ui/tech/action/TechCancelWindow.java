/*
 * Cancels a queued tech study without opening any view. show fills the 4003 request with the tech
 * id and sends it, and the 4003 reply triggers a 4001 reload. The 4001 reply hides the loading
 * overlay and calls refreshAll, leaving the window stack where it is, unlike the study chain.
 */
package com.belleria.war2victory.game.ui.tech.action;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.research.ResearchCancelRequest;

/**
 * Cancels the study of a queued tech (4003) behind the loading overlay, then reloads the research
 * data (4001) and refreshes the open windows.
 */
public class TechCancelWindow implements CommandListener {
	private final int techId;

	public TechCancelWindow(int techId) {
		this.techId = techId;
	}

	public void show() {
		GameActivity.instance.showLoading();
		ResearchCancelRequest request = (ResearchCancelRequest) CommandManager.getInstance().getCommand(4003);
		request.execute(techId);
		CommandManager.getInstance().sendCommands(this, new int[] { 4003 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 4003:
			// The reload is sent whatever the 4003 state code, and the overlay shown in show stays
			// up until the reload's reply.
			CommandManager.getInstance().sendCommands(this, new int[] { 4001 });
			break;
		case 4001:
			GameActivity.instance.hideLoading();
			GameActivity.instance.windowManager.refreshAll();
			break;
		default:
			break;
		}
	}
}

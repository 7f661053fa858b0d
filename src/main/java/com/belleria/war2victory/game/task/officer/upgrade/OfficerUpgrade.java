/*
 * Chains three requests through command objects fetched by id. start sets the officer id on 11005
 * and sends it. Each answer comes back to onCmmandFinished, which either stops on failure or sends
 * the next step. The loading indicator shown in start stays up until the chain ends, on the 11002
 * answer or the first failed answer.
 */
package com.belleria.war2victory.game.task.officer.upgrade;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.officer.OfficerUpgradeCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.officer.OfficerDetailWindow;

/**
 * Levels the officer up with 11005, then reloads 11027 and the officer's 11002 record and redraws
 * the detail window.
 */
public class OfficerUpgrade implements CommandListener {
	private final long officerId;
	private final OfficerDetailWindow window;

	public OfficerUpgrade(long officerId, OfficerDetailWindow window) {
		this.officerId = officerId;
		this.window = window;
	}

	public void start() {
		GameActivity.instance.showLoading();
		OfficerUpgradeCommand upgrade = (OfficerUpgradeCommand) CommandManager.getInstance()
				.getCommand(11005);
		upgrade.setOfficerId(officerId);
		CommandManager.getInstance().sendCommands(this, new int[] { 11005 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// A failed answer at any step hides loading, shows the server's message and ends the
		// chain.
		if (command.stateCode != 1) {
			GameActivity.instance.hideLoading();
			MainUi.getInstance().animToast.showToast(command.errorMessage);
			return;
		}
		switch (command.protocolId) {
			case 11005:
				OfficerInfo info = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
				info.setOfficerId(officerId);
				// 11002 gets the officer id before the send because its command object is fetched
				// and filled here. The 11027 answer matches no case, so it only passes through.
				CommandManager.getInstance().sendCommands(this, new int[] { 11027, 11002 });
				break;
			case 11002:
				GameActivity.instance.hideLoading();
				window.onRefresh();
				break;
		}
	}
}

/*
 * Fetches the two defense records for the current player and opens RecallTabWindow over the given
 * parent window once both have replied. sendRequest stamps SessionState.playerId on the 2010 and
 * 2013 commands and sends them with this object as listener. onCmmandFinished sets one flag per
 * reply and calls openPanel once both are set, so the replies may arrive in either order.
 */
package com.belleria.war2victory.game.ui.preload;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.defense.ConquestDefenseInfo;
import com.belleria.war2victory.data.net.defense.PlunderDefenseInfo;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.army.RecallTabWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.LoadingIndicator;

public class TacticsSetWindow extends BaseAction {
	private int panelId = 0;
	private GameWindow window;

	/**
	 * Set by the 2010 reply.
	 */
	private boolean dataLoaded = false;
	/**
	 * Set by the 2013 reply.
	 */
	private boolean viewLoaded = false;

	public TacticsSetWindow() {
		this(0, null);
	}

	public TacticsSetWindow(GameWindow p_panel) {
		this(0, p_panel);
	}

	public TacticsSetWindow(int p_panelId, GameWindow p_panel) {
		panelId = p_panelId;
		window = p_panel;
		bindServices();
	}

	private void openPanel() {
		// Clears the loading indicator before showing the window, which receives the parent window
		// given to the constructor, or null for the no-argument form.
		LoadingIndicator.hide();
		final RecallTabWindow recallTabWindow = new RecallTabWindow(
				window);
		activity.windowManager.showWindow(recallTabWindow);
	}

	@Override
	public void sendRequest() {
		final ConquestDefenseInfo conquestDefenseInfo = (ConquestDefenseInfo) CommandManager
				.getInstance().getCommand(2010);
		final PlunderDefenseInfo plunderDefenseInfo = (PlunderDefenseInfo) CommandManager
				.getInstance().getCommand(2013);

		// Both commands must carry the player id before sendCommands, since the stored command
		// objects are what get sent.
		conquestDefenseInfo.setPlayerId(SessionState.playerId);
		plunderDefenseInfo.setPlayerId(SessionState.playerId);

		CommandManager.getInstance().sendCommands(
				this,
				new int[] { 2013, 2010 });
	}

	// the panel opens only after both commands have answered
	@Override
	public void onCmmandFinished(
			NetCommand p_command) {
		switch (p_command.protocolId) {
		case 2010: {
			dataLoaded = true;
			if (dataLoaded && viewLoaded) {
				openPanel();
			}
			break;
		}
		case 2013: {
			viewLoaded = true;
			if (dataLoaded && viewLoaded) {
				openPanel();
			}
			break;
		}
		}
	}
}

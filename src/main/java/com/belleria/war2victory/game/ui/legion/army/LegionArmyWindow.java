/*
 * Tab host for the legion army view. It reads the 14025 command, adds one LegionInfoWindow page
 * bound to itself and sets the title. It switches to tab 0 only when the command's member list is
 * not empty.
 */
package com.belleria.war2victory.game.ui.legion.army;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.protocol.LegionInfoCommand;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class LegionArmyWindow extends TabHostWindow {
	private final LegionInfoCommand armies;
	private final LegionInfoWindow adapter;

	public LegionArmyWindow() {
		super(null);
		armies = (LegionInfoCommand) CommandManager
				.getInstance().getCommand(14025);
		adapter = new LegionInfoWindow(this);

		addSubWindow(this.adapter);
		setTitle(R.string.S09467);
		if (armies.members.size() > 0)
			switchTab(0);
	}

	@Override
	public void onHide() {
	}
}

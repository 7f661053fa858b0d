/*
 * Fetches legion storage and legion info from the server, then opens the army window. loadData
 * points the 14013 storage command at the current city id, shows the loading indicator and sends
 * 14013 and 14025 in one call, with this object as listener. When 14025 reports finished, the
 * loading indicator is hidden and a new LegionArmyWindow is shown. Other finished commands, 14013
 * included, are ignored.
 */
package com.belleria.war2victory.game.ui.legion.army;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.protocol.LegionStorageInfo;

public class LegionInfoLoader implements CommandListener {
	public void loadData() {
		((LegionStorageInfo) CommandManager.getInstance().getCommand(14013))
				.init(((CityInfoCommand) CommandManager.getInstance().getCommand(14008)).getCityId());

		CommandManager.getInstance().getCommand(14025);

		GameActivity.instance.showLoading();
		// the army window opens once command 14025 has finished
		CommandManager.getInstance().sendCommands(this, new int[] { 14013, 14025 });
	}

	public void openArmyWindow() {
		GameActivity.instance.hideLoading();
		LegionArmyWindow win = new LegionArmyWindow();
		GameActivity.instance.windowManager.showWindow(win);
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {

		case 14025: {
			openArmyWindow();

			break;
		}
		default:
			break;
		}

	}

}

/*
 * Loads what the legion capital scene needs by chaining network commands through CommandManager:
 * 14008 first, then 14010, then 14011 and 14013 together, each step sent from the completion of
 * the one before. Later steps take the city id from the cached 14008 command, so they rely on
 * 14008 having succeeded. Depending on the 14010 state, the chain can stop with a rebuild window
 * or a message instead of loading the scene.
 */
package com.belleria.war2victory.game.building;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.legion.LegionBuildingListCmd;
import com.belleria.war2victory.data.net.legion.LegionRebuildInfo;
import com.belleria.war2victory.data.net.protocol.LegionStorageInfo;
import com.belleria.war2victory.game.ui.legion.management.CapitalRebuildWindow;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;

public class BuildingDataLoader implements CommandListener {

	public void requestBuildings() {
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(true, this, new int[] { 14008 });
	}

	@Override
	public void onCmmandFinished(NetCommand request) {
		switch (request.protocolId) {
			case 14008: {
				// Status -10 gets a fixed resource message, and any other status except 1 shows
				// the server's text; both paths hide the indicator and end the chain.
				if (request.stateCode == -10) {
					DialogUtils.showDialogResource(R.string.nv01s117, null);
					LoadingIndicator.hide();
				} else if (request.stateCode != 1) {
					DialogUtils.showDialog(request.errorMessage, null);
					LoadingIndicator.hide();
				} else {
					CityInfoCommand cityInfo = (CityInfoCommand) CommandManager
							.getInstance().getCommand(14008);
					LegionRebuildInfo legionReInfo = (LegionRebuildInfo) CommandManager
							.getInstance().getCommand(14010);
					// The 14010 command is the shared instance held by the manager, so its id is
					// set from the 14008 city id before it is sent.
					legionReInfo.setId(cityInfo.getCityId());
					CommandManager.getInstance().sendCommands(this, new int[] { 14010 });
				}
				break;
			}
			case 14010: {
				LegionRebuildInfo legionReInfo = (LegionRebuildInfo) request;
				// States 2 and 3 open the rebuild window, and state 1 shows the returned message.
				// Any other state goes on to request the building list (14011) and the storage
				// (14013) for the same city.
				if (legionReInfo.state == 2 || legionReInfo.state == 3) {
					GameActivity.instance.hideLoading();
					CapitalRebuildWindow window = new CapitalRebuildWindow();
					GameActivity.instance.windowManager.showWindow(window);
				} else if (legionReInfo.state == 1) {
					GameActivity.instance.hideLoading();
					DialogUtils.showDialog(legionReInfo.message, null);
				} else {
					CityInfoCommand cityInfo = (CityInfoCommand) CommandManager
							.getInstance().getCommand(14008);
					LegionBuildingListCmd listCmd = (LegionBuildingListCmd) CommandManager
							.getInstance().getCommand(14011);
					listCmd.init(cityInfo.getCityId());
					LegionStorageInfo storageInfo = (LegionStorageInfo) CommandManager
							.getInstance().getCommand(14013);
					storageInfo.init(cityInfo.getCityId());
					CommandManager.getInstance().sendCommands(this, new int[] { 14011, 14013 });
				}
				break;
			}
			// Only the 14013 completion builds and shows the capital scene. A 14011 completion reaching
			// this listener does nothing.
			case 14013:
				GameActivity.instance.worldData.getBuildingInfo().reloadAndShow();
				break;
		}

	}
}

/*
 * Moves a unit in two network rounds. sendRequest loads the shared 15007 command with tileY and
 * mapId and sends it. When 15007 finishes, unitId and tileX are set on the shared 15002 and 15016
 * commands, and both are sent in one batch. When 15016 finishes, the tile is requested from the
 * map manager and the windows are updated. Then loading is hidden and a toast is shown.
 */
package com.belleria.war2victory.game.ui.map.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.EnterFieldProtocol;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.data.net.model.PlayerDetailProtocol;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ConfirmTransferCommand extends BaseAction {

	private final int unitId;
	private final int tileX;
	private final int tileY;
	private final long mapId;
	private final GameWindow window;
	private final boolean refreshMap;

	public ConfirmTransferCommand(int unitId, int tileX, int tileY,
			long mapId, GameWindow window, boolean refreshMap) {
		this.unitId = unitId;
		this.tileX = tileX;
		this.tileY = tileY;
		this.mapId = mapId;
		this.window = window;
		this.refreshMap = refreshMap;
	}

	@Override
	public void sendRequest() {
		((EnterFieldProtocol) CommandManager.getInstance().getCommand(15007)).setTarget(tileY, mapId);
		CommandManager.getInstance().sendCommands(this, new int[]{15007});
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 15007:
			MapDataHolder mapDataHolder = ((MapDataHolder) CommandManager
					.getInstance().getCommand(15002));
			PlayerDetailProtocol playerDetailProtocol = ((PlayerDetailProtocol) CommandManager
					.getInstance().getCommand(15016));
			// Both follow-up commands are set up before the single sendCommands call that sends
			// them together. No case handles 15002, so only the finish of 15016 leads to the UI
			// update.
			mapDataHolder.setPosition(unitId, tileX);
			playerDetailProtocol.setPosition(unitId, tileX);
			CommandManager.getInstance().sendCommands(this, new int[]{15002, 15016});
			break;
		case 15016:
			GameActivity.instance.worldData.getMapManager().requestTileAt(unitId,
					tileX);
			// When refreshMap is true, whatever window is on top is reopened. When it is false,
			// only the window passed in is refreshed, and that window is dereferenced, so it must
			// not be null.
			if (refreshMap) {
				GameActivity.instance.windowManager.reopenTop();
			} else {
				window.onRefresh();
			}
			GameActivity.instance.hideLoading();
			MainUi.getInstance().animToast.showToastResource(R.string.S11073);
			break;
		}
	}
}

/*
 * Sends command 15009 carrying unitId. When it finishes, the tile at tileX, tileY is requested
 * from the map manager, the top window is closed if a window was supplied, loading is hidden and a
 * toast is shown.
 */
package com.belleria.war2victory.game.ui.map.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.ArmyResultCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class DismissTroopCommand extends BaseAction {
	
	private final int unitId;
	private final int tileX;
	private final int tileY;
	private final GameWindow window;
	
	public DismissTroopCommand(int unitId, int tileX, int tileY, GameWindow window) {
		this.unitId = unitId;
		this.tileX = tileX;
		this.tileY = tileY;
		this.window = window;
	}
	
	@Override
	public void sendRequest() {
		((ArmyResultCommand) CommandManager.getInstance().getCommand(15009)).setUnitId(unitId);
		commandBus.sendCommands(this, new int[]{15009});
	}
	
	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 15009:
			GameActivity.instance.worldData.getMapManager().requestTileAt(tileX, tileY);
			// window is only tested for null here. Nothing is called on window itself; the close
			// goes through windowManager.
			if (window != null) {
				GameActivity.instance.windowManager.close();
			}
			GameActivity.instance.hideLoading();
			MainUi.getInstance().animToast.showToastResource(R.string.S09995);
			break;
		}
	}
}

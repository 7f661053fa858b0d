/*
 * Sends protocol 8007 for an item and, once it completes, opens a BuffInfoWindow over the given
 * parent window with the same item and status data, then hides the activity's loading indicator.
 * The type placed on the 8007 command comes from BuffInfoWindow.getBuffType(itemId), computed once
 * in the constructor.
 */
package com.belleria.war2victory.game.ui.buff;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.status.StatusEntry;
import com.belleria.war2victory.game.ui.window.GameWindow;

//发送8007请求，完成后打开BuffInfoWindow
public class LimitBuyTask extends BaseAction {
	
	private GameWindow window;
	private int itemId;
	private int limitCount;
	private StatusEntry limitData;
	
	/**
	 * @param window 父窗体
	 * @param itemId 物品id
	 * @param limitData 状态数据
	 */
	public LimitBuyTask(GameWindow window, int itemId,StatusEntry limitData){
		this.window = window;
		this.itemId = itemId;
		this.limitData = limitData;
		this.limitCount = BuffInfoWindow.getBuffType(this.itemId);
	}

	@Override
	public void sendRequest() {
		// A type of zero or below sends nothing, so onCmmandFinished never runs and no window
		// opens.
		if (this.limitCount > 0) {
			((ExpUpgradeCommand) CommandManager.getInstance()
					.getCommand(8007)).setType(this.limitCount);
			CommandManager.getInstance().sendCommands(this,
					new int[] { 8007 });
		}

	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 8007:
			BuffInfoWindow windows = new BuffInfoWindow(window, itemId, limitData);
			this.activity.windowManager.showWindow(windows);
			GameActivity.instance.hideLoading();
			break;
		}
	}

}

/*
 * Runs two command flows. show stores the window, shows loading and requests commands 6, 1005,
 * 8020 and 7009 with itself as listener; when 7009 finishes it opens createDetailWindow's window,
 * ShopGroupWindow unless overridden, and hides loading. buy sends command 7008 with the item's
 * group, item id and count. On success it records the group index and requests 1005, 7007, 7004
 * and 8005, and 8005 finishing refreshes the current window and shows a success toast.
 */
package com.belleria.war2victory.game.ui.buff;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.role.LimitBuyItem;
import com.belleria.war2victory.data.net.shop.BuyItemCommand;
import com.belleria.war2victory.data.net.shop.ShopItemsData;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.LoadingIndicator;

public class ItemBuyHandler implements CommandListener {

	protected GameWindow currentWindow;
	
	public void open(){
		show(null);
	}

	public void buy(final int groupIndex, LimitBuyItem item, int count) {
		LoadingIndicator.show();
		BuyItemCommand bc = (BuyItemCommand) CommandManager.getInstance().getCommand(7008);
		bc.setParams(item.getGroupId(), item.getItemId(), count);
		CommandManager.getInstance().sendCommands(new CommandListener() {

			@Override
			public void onCmmandFinished(NetCommand command) {
				switch (command.protocolId) {

				case 7008:
					// Any stateCode other than 1 counts as failure: the indicator hides, the
					// server's message is toasted and the flow stops.
					if (command.stateCode != 1) {
						LoadingIndicator.hide();
						MainUi.getInstance().animToast.showToast(command.errorMessage);
					} else {
						ShopItemsData itc = (ShopItemsData) CommandManager.getInstance().getCommand(7004);
						itc.setGroupIndex(groupIndex);
						// Here this is the anonymous listener, so the follow-up results come back
						// into this switch, where only 8005 acts.
						CommandManager.getInstance().sendCommands(this, new int[]{1005, 7007, 7004, 8005});
					}
					break;

				case 8005:
					GameActivity.instance.windowManager.refreshCurrent();
					LoadingIndicator.hide();
					MainUi.getInstance().animToast.showToastResource(R.string.S109);
					break;

				}
			}

		}, new int[]{7008});
	}

	public void show(GameWindow currentWindow) {
		this.currentWindow = currentWindow;
		GameActivity.instance.showLoading();
		registerCallbacks();
	}	

	protected GameWindow createDetailWindow(GameWindow currentWindow) {
		return new ShopGroupWindow(currentWindow);
	}

	public void registerCallbacks() {
		CommandManager.getInstance().sendCommands(this, new int[]{6, 1005, 8020, 7009});
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Results for 6, 1005 and 8020 are ignored; only 7009 opens the window.
		switch (command.protocolId) {
		case 7009:

			GameWindow itw = createDetailWindow(currentWindow);
			GameActivity.instance.windowManager.showWindow(itw);
			GameActivity.instance.hideLoading();

			break;
		}
	}
}

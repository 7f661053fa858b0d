package com.belleria.war2victory.game.logic.request;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.shop.BuyCommand;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.buff.PurchaseResultHandler;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.LoadingIndicator;

/**
 * Request 12: buys a shop order with diamonds (7001). On success the city (1005) is reloaded
 * before PurchaseResultHandler refreshes the order's window; state -2 goes to the handler as
 * well, any other failure shows the server's text.
 */
public class BuySender implements RequestSender, CommandListener {
	private PurchaseOrder order;

	@Override
	public void send(Object args) {
		order = (PurchaseOrder) args;
		((BuyCommand) CommandManager.getInstance().getCommand(7001)).setRequest(order.item);
		LoadingIndicator.show();
		CommandManager.getInstance().sendCommands(this, new int[] { 7001 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 7001:
			if (command.stateCode == 1) {
				CommandManager.getInstance().sendCommands(this, new int[] { 1005 });
				break;
			}
			LoadingIndicator.hide();
			if (command.stateCode != -2) {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
			new PurchaseResultHandler(GameActivity.instance, command.stateCode, order).handleResult();
			break;
		case 1005:
			LoadingIndicator.hide();
			new PurchaseResultHandler(GameActivity.instance, 1, order).handleResult();
			break;
		}
	}
}

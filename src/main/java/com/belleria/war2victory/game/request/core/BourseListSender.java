/*
 * Loads one page of bourse offers. send stores the order, copies its filters into the shared 16006
 * command and sends that command; the reply hides loading and refreshes the order's window.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.bourse.BourseBuyList;
import com.belleria.war2victory.game.remote.request.BourseOrderData;

/**
 * Request 41: loads a page of bourse offers (16006) and refreshes the bourse window with it.
 */
public class BourseListSender implements RequestSender, CommandListener {
	private BourseOrderData order;

	@Override
	public void send(Object args) {
		// Kept so the reply handler knows which window to refresh.
		order = (BourseOrderData) args;
		((BourseBuyList) CommandManager.getInstance().getCommand(16006)).setParams(order.sell,
				order.buyMode, order.price, order.resourceType, order.remark);
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, 16006);
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Loading is hidden and the window refreshed whatever the reply's state code is.
		GameActivity.instance.hideLoading();
		order.window.onRefresh();
	}
}

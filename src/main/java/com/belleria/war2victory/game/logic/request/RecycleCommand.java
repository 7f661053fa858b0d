/*
 * Takes a RecycleRequest, puts its count and item id on the 12045 command and sends it with the
 * loading indicator shown. A successful reply sets 12001 to page 1 and sends it, so the list is
 * reloaded before the window is refreshed. The indicator stays up across both requests and is
 * hidden only after the list arrives or 12045 fails.
 */
package com.belleria.war2victory.game.logic.request;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.treasure.TreasureRecycleCommand;
import com.belleria.war2victory.data.net.treasure.TreasureListCommand;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.LoadingIndicator;

/**
 * Sender for a RecycleRequest: recycles the chosen count through 12045, then reloads page 1 of
 * the 12001 list and refreshes the request's window. A failed 12045 shows the server's text.
 */
public class RecycleCommand implements RequestSender, CommandListener {
	private RecycleRequest request;

	@Override
	public void send(Object args) {
		// Kept in a field because onCmmandFinished needs its window when 12001 replies; a second
		// send before then replaces it.
		request = (RecycleRequest) args;
		TreasureRecycleCommand cmd = (TreasureRecycleCommand) CommandManager.getInstance().getCommand(12045);
		cmd.setParams(request.param.count, request.item.itemId);
		LoadingIndicator.show();
		CommandManager.getInstance().sendCommands(this, new int[] { 12045 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 12045:
			if (command.stateCode == 1) {
				TreasureListCommand list = (TreasureListCommand) CommandManager.getInstance().getCommand(12001);
				list.setPage(1);
				CommandManager.getInstance().sendCommands(this, new int[] { 12001 });
			} else {
				LoadingIndicator.hide();
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
			break;
		case 12001:
			// Refreshed only once 12001 has replied, so the window reads the reloaded first page.
			request.window.onRefresh();
			LoadingIndicator.hide();
			MainUi.getInstance().animToast.showToastResource(R.string.S11004);
			break;
		}
	}
}

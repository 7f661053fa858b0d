/*
 * Requests officer upgrade data from the server and, once it arrives, opens the military school
 * window listing it. sendRequest sets type 13 on the shared 8007 command before sending it
 * together with 1005. onCmmandFinished then sorts that same command's items by rank and builds the
 * window with the stored parent.
 */
package com.belleria.war2victory.game.ui.officer2;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.Collections;
import java.util.Comparator;

public class OfficerListLoader extends BaseAction {
	private GameWindow parentWindow;

	public OfficerListLoader(GameWindow parentWindow) {
		this.parentWindow = parentWindow;
	}

	@Override
	public void sendRequest() {
		// The command object comes from the shared bus, so the type set on it is part of the 8007
		// request sent below.
		ExpUpgradeCommand cmd = (ExpUpgradeCommand) commandBus.getCommand(8007);
		cmd.setType(13);
		commandBus.sendCommands(this, new int[] { 1005, 8007 });
	}

	@Override
	public void onCmmandFinished(NetCommand cmd) {
		// Only the 8007 reply acts; the 1005 reply and any other protocol fall through to default.
		switch (cmd.protocolId) {
		case 8007:
			activity.hideLoading();
			ExpUpgradeCommand expUpgradeData = (ExpUpgradeCommand) cmd;
			// Sorts in place before the window is built, ascending by rank; items of equal rank
			// keep their order because Collections.sort is stable.
			Collections.sort(expUpgradeData.getItems(), new OfficerComparator());
			String title = activity.getString(R.string.nv01s663);
			MilitarySchoolWindow win = new MilitarySchoolWindow(title, parentWindow);
			windowManager.showWindow(win);
			break;
		default:
			break;
		}
	}

	/**
	 * Raw comparator, so every element must be a ConfirmEvent or the casts throw
	 * ClassCastException; ranks 3 against 1 return 1, putting the rank-1 item first.
	 */
	class OfficerComparator implements Comparator {
		public int compareByRank(ConfirmEvent confirm1, ConfirmEvent confirm2) {
			return confirm1.rank > confirm2.rank ? 1 : confirm1.rank < confirm2.rank ? -1 : 0;
		}

		@Override
		public int compare(Object obj1, Object obj2) {
			return compareByRank((ConfirmEvent) obj1, (ConfirmEvent) obj2);
		}
	}
}

package com.belleria.war2victory.game.model.action;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.protocol.message.IntelReport;

/**
 * What an army or report request is about, filled by the window that starts it: the action code
 * (93 info, 94 recall, 95 move), the army, city and report, the map position, and the window or
 * listener the result goes back to.
 */
public class ArmyActionData {
	public int actionType;
	public int mode;
	public int option;
	public int recallType;
	public int index;
	public long armyId;
	public long cityId;
	public long reportId;
	public long officerId;
	public int posX;
	public int posY;
	public IntelReport report;
	public String contentUrl;
	public Object extra;
	public GameWindow tabInfo;
	public GameWindow window;
	public CommandListener listener;
}

package com.belleria.war2victory.game.remote.request;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Request 41: which page of the bourse offers to load (price holds the page), and the window to
 * refresh.
 */
public class BourseOrderData {
	public byte sell;
	public byte buyMode;
	public int price;
	public byte resourceType;
	public String remark;
	public GameWindow window;
}

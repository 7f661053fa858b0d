package com.belleria.war2victory.game.submit.bourse.data;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * A market order: the amount of each of the four resources, and the window that placed it.
 */
public class ActionSubmitData {
	public int firstResourceAmount;
	public int secondResourceAmount;
	public int thirdResourceAmount;
	public int fourthResourceAmount;
	public GameWindow window;
}

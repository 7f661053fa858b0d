package com.belleria.war2victory.game.interaction.request;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Request 88: show the player id (named name) in a player window of mode type over window.
 */
public class ActionRequest {
	public long id;
	public String name;
	public byte type;
	public GameWindow window;
}

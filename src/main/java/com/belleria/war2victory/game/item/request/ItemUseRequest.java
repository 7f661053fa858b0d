package com.belleria.war2victory.game.item.request;

import com.belleria.war2victory.game.status.UseItemParam;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * An item use under way: what is used, and the window to refresh afterwards.
 */
public class ItemUseRequest {
	public UseItemParam item;
	public GameWindow window;
}

package com.belleria.war2victory.game.dialog;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.union.UnionWarRankWindow;
import com.belleria.war2victory.game.ui.union.WebPageWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Union war information over the parent window, from the 5055 data already cached: type 4 opens
 * the rule page, any other type the reward preview tabs.
 */
public class InfoDialog {
	private final GameWindow parent;
	private final byte type;

	public InfoDialog(GameWindow parent, byte type) {
		this.parent = parent;
		this.type = type;
	}

	public void show() {
		GameWindow window;
		if (type == 4) {
			window = new WebPageWindow(GameActivity.instance, parent);
		} else {
			window = new UnionWarRankWindow(parent);
		}
		GameActivity.instance.windowManager.showWindow(window);
	}
}

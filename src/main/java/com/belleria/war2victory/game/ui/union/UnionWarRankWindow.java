/*
 * Tab host titled nv01s722 holding three tabs in this order: UnionWarRankWindow2, the personal
 * rank rewards and the diamond activities, the last with no parent.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class UnionWarRankWindow extends TabHostWindow {

	public UnionWarRankWindow(GameWindow parent) {
		super(parent);

		setTitle(R.string.nv01s722);
		
		addSubWindow(new UnionWarRankWindow2(activity));
		addSubWindow(new UnionWarPersonalRankWindow(activity));
		addSubWindow(new DiamondActivityWindow(activity, null));
	}

}

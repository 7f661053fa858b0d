/*
 * Tab host for casualties. Its title is S10209 followed by the player's level formatted through
 * S09988. It holds a CureDialog tab added first and a DeserterListWindow tab that receives this
 * window as its parent.
 */
package com.belleria.war2victory.game.ui.army;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * 逃兵界面
 */
public class DeserterMainWindow extends TabHostWindow {
	
	public DeserterMainWindow() {

		super(null);
		
		String title = activity.getString(R.string.S10209);
		
		// 玩家等级
		int level = RequirementChecker.getCurrentLevel();
		
		title += String.format(activity.getString(R.string.S09988), level);
		setTitle(title);
		
		// 加标签
		setTabIndex(13);
		
		GameWindow treatWindow = new CureDialog();
		// 伤兵
		this.addSubWindow(treatWindow);
		// 逃兵
		GameWindow deserterListWindow = new DeserterListWindow(this);
		this.addSubWindow(deserterListWindow);
	}
}

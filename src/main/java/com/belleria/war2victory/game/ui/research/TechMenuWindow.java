/*
 * Builds the research tab window. The title is the base string plus the current level from
 * RequirementChecker. Tab 0 is ScientificResearchWindow and tab 1 is TechQueueWindow. The window
 * opens on the queue tab when cached command 4001 reports queued research.
 */
package com.belleria.war2victory.game.ui.research;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.research.ResearchData;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.ui.tech.TechQueueWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class TechMenuWindow extends TabHostWindow {

	public TechMenuWindow() {
		super(null);

		String title = activity.getString(R.string.S10204);

		int level = RequirementChecker.getCurrentLevel();
		String levelString = String.format(
				activity.getString(R.string.S09988), level);
		title += levelString;

		setTitle(title);
		addSubWindow(new ScientificResearchWindow(this));
		addSubWindow(new TechQueueWindow(this));
		setTabIndex(8);

		ResearchData data = (ResearchData) CommandManager.getInstance()
				.getCommand(4001);
		// Reads cached 4001 without sending it. Example: queueSize 2 opens tab 1, and 0 opens tab
		// 0.
		if (data.queueSize > 0) {
			switchTab(1);
		} else {
			switchTab(0);
		}
	}

}

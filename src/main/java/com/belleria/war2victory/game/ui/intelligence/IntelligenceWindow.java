/*
 * Tab host for the intelligence screen, titled S380, holding a battle report tab (S10113) followed
 * by ChallengeWindow and ChallengeRecordWindow2. The constructor registers the window with the
 * shared TaskManager. onIntelligenceUpdated then runs onTick, which runs onRefresh. Both onHide
 * and onExit remove the listener.
 */
package com.belleria.war2victory.game.ui.intelligence;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.tasks.manager.ArmyWindowListener;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.ui.challenge.ChallengeRecordWindow2;
import com.belleria.war2victory.game.ui.challenge.ChallengeWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * 功能：
 * 军情tab页。
 */
public class IntelligenceWindow extends TabHostWindow implements ArmyWindowListener {

	private final TaskManager taskManager;

	public IntelligenceWindow() {
		super(null);
		setTitle(R.string.S380);
		// addTitle runs before addTabs, so the battle report window is added ahead of the two
		// challenge windows.
		addTitle();
		addTabs();
		taskManager = TaskManager.getInstance();
		taskManager.addListener(this);
	}

	private void addTabs() {
		addSubWindow(new ChallengeWindow());
		addSubWindow(new ChallengeRecordWindow2());
		}

	@Override
	public void onIntelligenceUpdated() {
		onTick();
	}

	@Override
	public void onExit() {
		super.onExit();
		
		// Removes only this window from the shared TaskManager.
		taskManager.removeListener(this);
	}

	protected void addTitle() {
		addSubWindow(new BattleReportWindow(R.string.S10113));
	}

	@Override
	public void onTick() {
		onRefresh();
	}

	@Override
	public void onHide() {
		// Registration happens only in the constructor, so after this window is hidden it receives
		// no more TaskManager updates for the rest of its life.
		taskManager.removeListener(this);
		super.onHide();
	}
}

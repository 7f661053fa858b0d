package com.belleria.war2victory.game.ui.overlay;

import android.view.View;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.task.TaskInfo;
import com.belleria.war2victory.game.ui.task.TaskTipView;

/**
 * The task bar over the main screen.
 */
public class MainUiOverlay extends TaskTipView {

	public MainUiOverlay(View parent) {
		super(parent);
	}

	/**
	 * Asks the server for the current task and shows it.
	 */
	public void show() {
		refreshTaskList();
	}

	/**
	 * Shows the cached current task again.
	 */
	public void refresh() {
		showTask((TaskInfo) CommandManager.getInstance().getCommand(10008));
	}

	public void showTaskNotice(TaskInfo notice) {
		showTask(notice);
	}
}

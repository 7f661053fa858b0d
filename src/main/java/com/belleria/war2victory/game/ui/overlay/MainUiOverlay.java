package com.belleria.war2victory.game.ui.overlay;

import android.view.View;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.task.TaskInfo;
import com.belleria.war2victory.game.ui.mainui.MainUi;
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

	/**
	 * The main screen shows one task line: while this bar shows the task, the task tip shows only
	 * its button.
	 */
	@Override
	public void showTask(TaskInfo taskInfo) {
		super.showTask(taskInfo);
		if (tipLayout.getVisibility() == View.VISIBLE && MainUi.getInstance().getTaskTip() != null) {
			MainUi.getInstance().getTaskTip().collapse();
		}
	}
}

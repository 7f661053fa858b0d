package com.belleria.war2victory.game.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.task.TaskInfo;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.task.actions.TaskListCommand;
import com.belleria.war2victory.game.ui.task.actions.TaskSubmitCommand;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * Task tip on the main screen: a button that opens the current task's details (the task list when
 * there is none) and, when expanded, the name of the current task, which opens its details.
 */
public class TaskTipView {

	private final ViewGroup container;

	private final ImageView taskButton;

	private final TextView taskView;

	private TaskTipView(GameActivity activity, ViewGroup container) {
		this.container = container;
		final LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		taskButton = new ImageView(activity);
		taskButton.setImageResource(R.drawable.task_tip);
		taskButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The current task opens its details, as the guides expect; without one, the list.
				final TaskInfo task = (TaskInfo) CommandManager.getInstance().getCommand(10008);
				if (task.taskId != -1) {
					new TaskSubmitCommand(task.taskName, task.taskId).reload();
				} else {
					new TaskListCommand().reload();
				}
			}
		});
		layout.addView(taskButton);
		taskView = new TextView(activity);
		taskView.setVisibility(View.GONE);
		taskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				final TaskInfo task = (TaskInfo) CommandManager.getInstance().getCommand(10008);
				if (task.taskId != -1) {
					new TaskSubmitCommand(task.taskName, task.taskId).reload();
				}
			}
		});
		layout.addView(taskView);
		container.addView(layout);
	}

	public static TaskTipView create(GameActivity activity, ViewGroup container) {
		return new TaskTipView(activity, container);
	}

	public void show() {
		container.setVisibility(View.VISIBLE);
		refreshTip();
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}

	/**
	 * Shows the current task name and expands the tip.
	 */
	public void refreshTip() {
		final TaskInfo task = (TaskInfo) CommandManager.getInstance().getCommand(10008);
		taskView.setText(task.taskId != -1 ? task.taskName : "");
		expand();
	}

	/**
	 * Shows the task name; the main screen shows one task line, so the overlay's bar goes out of
	 * sight, keeping its place so that the line keeps its height and the name stands where the
	 * guides ring it.
	 */
	public void expand() {
		taskView.setVisibility(View.VISIBLE);
		if (MainUi.getInstance().mainUiOverlay != null) {
			MainUi.getInstance().mainUiOverlay.tipLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides the task name, while the overlay's bar shows the task.
	 */
	public void collapse() {
		taskView.setVisibility(View.GONE);
		if (MainUi.getInstance().mainUiOverlay != null) {
			MainUi.getInstance().mainUiOverlay.tipLayout.setVisibility(View.VISIBLE);
		}
	}

	public void clickTaskButton() {
		taskButton.performClick();
	}

	public View getTaskView() {
		return taskView;
	}

	public View getTaskButton() {
		return taskButton;
	}

	public void release() {
		container.removeAllViews();
	}
}

/*
 * Builds a tabbed task list with one TaskWindow tab for each task group in the 10005 command, so
 * that command's result must be ready when the constructor runs. getStatus reports the current
 * tab's task type. MissionDetailWindow uses it to set the list request type before reloading.
 */
package com.belleria.war2victory.game.ui.task;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.task.TaskGroup;
import com.belleria.war2victory.data.net.task.TaskGroupListCommand;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

import java.util.List;

public class TaskListWindow extends TabHostWindow {

	public TaskListWindow() {
		super(null);
		setTitle(R.string.S09998);
		
		buildTaskList();
	}

	private void buildTaskList() {
		List<TaskGroup> tasks = getTaskList();
		for(int i = 0; i < tasks.size(); i++) {
			TaskGroup task = tasks.get(i);
			// Groups of type 4 get no tab.
			if(task.type != 4) {
				addSubWindow(new TaskWindow(task));
			}
		}

	}
	
	private List<TaskGroup> getTaskList() {
		TaskGroupListCommand getTaskList = (TaskGroupListCommand) CommandManager.getInstance()
				.getCommand(10005);
		return getTaskList.getGroups();
	}
	
	/**
	 * Opens on the tab of the given task type.
	 */
	public void setTaskType(int taskType) {
		// The first tab whose task type matches becomes the initial tab. If none matches, the
		// initial tab is left unchanged.
		for (int i = 0; i < subWindows.size(); i++) {
			if (((TaskWindow) subWindows.get(i)).getTaskType() == taskType) {
				setInitialTab(i);
				return;
			}
		}
	}

	public byte getStatus() {
		// Only TaskWindow tabs are ever added, so this cast holds whenever a tab is current.
		return ((TaskWindow)getCurrentWindow()).getTaskType();
	}
	
}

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
		// Groups come from the cached 10005 command. Groups of type 4 get no tab.
		List<TaskGroup> tasks = getTaskList();
		for(int i = 0; i < tasks.size(); i++) {
			TaskGroup task = tasks.get(i);
			if(task.type != 4) {
				addSubWindow(new TaskTabWindow(task));
			}
		}

	}
	
	private List<TaskGroup> getTaskList() {
		TaskGroupListCommand getTaskList = (TaskGroupListCommand) CommandManager.getInstance()
				.getCommand(10005);
		return getTaskList.getGroups();
	}
	
	public byte getStatus() {
		// Only TaskTabWindow tabs are ever added, so this cast holds whenever a tab is current.
		return ((TaskTabWindow)getCurrentWindow()).getStatus();
	}
	
}

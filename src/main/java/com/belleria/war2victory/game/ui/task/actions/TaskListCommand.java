/*
 * Requests task group status (command 10005) with loading shown, and when the response arrives,
 * hides loading and opens a new task list window set to the chosen task type.
 */
package com.belleria.war2victory.game.ui.task.actions;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.task.TaskListWindow;

public class TaskListCommand extends BaseAction{
    public int taskType = 0;
    
    /**
     * The no-argument form passes a task type of 0 to the window.
     */
    public TaskListCommand(){
        this(0);
    }
    
    public TaskListCommand(int taskType){
        this.taskType = taskType;
    }
    
    @Override
    public void sendRequest(){
        commandBus.sendCommands(TaskListCommand.this,new int[]{10005});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 10005: {
            activity.hideLoading();
            // A new window is created for each 10005 response this action receives.
            TaskListWindow newWindow = new TaskListWindow();
            newWindow.setTaskType(taskType);
            activity.windowManager.showWindow(newWindow);
            break;
        }
        }
    }

}

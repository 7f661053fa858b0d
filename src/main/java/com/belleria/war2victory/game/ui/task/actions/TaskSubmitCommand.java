/*
 * Fetches one task's detail (command 10002, keyed by task id) and, when it arrives, opens a
 * mission detail window with the task name, the parent window and a mode. The city-changed flag is
 * copied into the detail window's static shouldRefresh before that window is built.
 */
package com.belleria.war2victory.game.ui.task.actions;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.task.TaskDetailCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class TaskSubmitCommand extends BaseAction{
    private GameWindow window;
    private String name;
    private int taskId;
    private boolean cityChanged = false;
    /** 模式，传给详情窗口 */
    private byte state = 0;
    
    public TaskSubmitCommand(GameWindow window,String name, int taskId, boolean cityChanged){
        this.window = window;
        this.name = name;
        this.taskId = taskId;
        this.cityChanged = cityChanged;
        state = 0;
        bindServices();
    }

    /**
     * This form has no parent window and sets mode 1 after delegating, overriding the 0 the main
     * constructor sets.
     */
    public TaskSubmitCommand(String name, int taskId) {
        this(null, name, taskId, false);
        state = 1;
    }
    
    /**
     * No parent window; the mode stays 0.
     */
    public TaskSubmitCommand(String name, int taskId, boolean cityChanged) {
        this(null, name, taskId, cityChanged);
        state = 0;
    }


    @Override
    public void sendRequest() {
        TaskDetailCommand reward = (TaskDetailCommand) CommandManager
                .getInstance().getCommand(10002);
        // The id goes on the shared 10002 command before it is sent, so the response belongs to
        // this task.
        reward.setTaskId(taskId);
        CommandManager.getInstance().sendCommands(TaskSubmitCommand.this,
                new int[] { 10002 });
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 10002: {
            activity.hideLoading();
            MissionDetailWindow.shouldRefresh = cityChanged;
            MissionDetailWindow newWindow = new MissionDetailWindow(window,name);
            newWindow.state = state;
            activity.windowManager.showWindow(newWindow);
            break;
        }
        }
    }

}

/*
 * An action that loads factory data for a building, then opens that building's
 * MilitaryFactoryWindow on a chosen tab. sendRequest sets the building id on the 3006 command and
 * sends 11027, 19009 and 3006 in one batch. Only the 3006 reply is handled: it hides loading and
 * shows the window with taskType as the initial tab. The one-argument constructor uses tab 0 and
 * no parent window.
 */
package com.belleria.war2victory.game.ui.task.reward;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.military.FactoryData;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.training.MilitaryFactoryWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class TaskRewardReceiver extends BaseAction {
	
	private GameWindow window;
	
	private Building task;

    /**
     * This is used as the tab index passed to setInitialTab.
     */
    private int taskType = 0;
	
	public TaskRewardReceiver(int taskType, Building task, GameWindow window) {
        this.taskType = taskType;
		this.task = task;
		this.window = window;
		bindServices();
	}
	
	public TaskRewardReceiver(Building task) {
		this(0, task, null);
	}
	
	
	@Override
	public void sendRequest() {
		FactoryData getSlots = (FactoryData) CommandManager.getInstance()
				.getCommand(3006);
		// The building's state id is set on the shared 3006 command before the batch is sent.
		getSlots.setBuildingId(task.state.id);
		CommandManager.getInstance().sendCommands(this,
				new int[] { 11027, 19009, 3006});
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 3006:
			activity.hideLoading();
			MilitaryFactoryWindow militaryFactoryWindow = new MilitaryFactoryWindow(window, task);
			// A taskType of 0 opens the first tab.
			militaryFactoryWindow.setInitialTab(this.taskType);
			activity.windowManager
					.showWindow(militaryFactoryWindow);
			break;
		}
	}

}

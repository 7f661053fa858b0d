/*
 * Performs the military school's skill-removal request and then reloads the officer list. With a
 * skill index it fills command 11048 and sends it; without one it sends 11003. When either reply
 * arrives it requests 11001. When 11001 arrives it hides loading and refreshes the current window.
 */
package com.belleria.war2victory.game.ui.officer2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.OfficerRefreshCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;

public class SkillDeleteCommand extends BaseAction {
	/**
	 * Tells the two constructors apart, because any int, including 0, can be a valid skill index.
	 */
	private boolean hasSkillIndex = false;
	private int skillIndex;

	public SkillDeleteCommand() {
		super();
	}

	public SkillDeleteCommand(int skill) {
		super();
		hasSkillIndex = true;
		skillIndex = skill;
	}

	@Override
	public void sendRequest() {
		if (hasSkillIndex) {
			OfficerRefreshCommand deleteSkillCmd = (OfficerRefreshCommand) commandBus.getCommand(
					11048);
			deleteSkillCmd.setSkillIndex(skillIndex);
			commandBus.sendCommands(this, new int[] {
					11048 });
		} else {
			commandBus.sendCommands(this, new int[] { 11003 });
		}
	}

	@Override
	public void onCmmandFinished(NetCommand element) {
		switch (element.protocolId) {
		case 11001:
			activity.hideLoading();
			windowManager.refreshCurrent();
			break;
		case 11003:
		case 11048:
			// Both removal replies lead to the same reload of the officer list.
			commandBus.sendCommands(this, new int[] {
					11001 });
			break;
		default:
			break;
		}

	}

}

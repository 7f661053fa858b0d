/*
 * Tab host for deploying an officer. It holds one tab built from the OfficerTeam and one built
 * from the ContributeRequest, in that order. It keeps the officer and army ids so that child
 * windows such as ArmyListWindow can read them.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.tactics.ContributeRequest;
import com.belleria.war2victory.data.net.tactics.OfficerTeam;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * 战斗部署
 * 
 * 
 */
public class TacticsMenuWindow extends TabHostWindow {
	/**
	 * 目标武将ID
	 */
	private final int officerId;
	/** 关联部队ID */
	private final int armyId;

	/**
	 * Constructor
	 * 
	 * @param team
	 */
	public TacticsMenuWindow(AllianceDefenceWindow parent, OfficerTeam team, ContributeRequest request, int officerId, int armyId) {
		super(parent);
		this.setTitle(R.string.V24S09852);
		this.officerId = officerId;
		this.armyId = armyId;

		addSubWindow(new TacticsSettingWindow2(team, officerId, armyId));
		addSubWindow(new TacticsSettingWindow(request, officerId, armyId));
	}

	/**
	 * 武将ID的访问器方法
	 * 
	 * @return 武将ID
	 */
	public int getOfficerId() {
		return this.officerId;
	}

	/**
	 * Read by ArmyListWindow when it builds its adapter.
	 */
	public int getArmyId() {
		return this.armyId;
	}
}

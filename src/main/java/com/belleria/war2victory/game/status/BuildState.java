package com.belleria.war2victory.game.status;

import com.belleria.war2victory.data.net.building.BuildRequirement;

import java.util.ArrayList;

/**
 * Whether the building upgrade being looked at can start, and what is lacking (each flag true
 * meaning lacking): workers, player level, gold, the four resources (food, wood, stone, iron), and
 * one flag per building, tech and item requirement. An item used up by the upgrade is kept as
 * requirement and asks for a confirmation.
 */
public class BuildState {

	public static class Requirement {
		public String resourceName;
		public int required;
		public int available;
		public int multiplier = 1;
	}

	public boolean canBuild = true;
	public boolean lackWorkers;
	public ArrayList<Boolean> buildingReqChecks;
	public ArrayList<Boolean> requirementChecks;
	public ArrayList<Boolean> buildReqChecks;
	public boolean needsConfirm;
	public Requirement requirement;
	public boolean locked;
	public boolean lackPlayerLevel;
	public boolean lackGold;
	public boolean lackResource0;
	public boolean lackResource1;
	public boolean lackResource2;
	public boolean lackResource3;

	public void addBuildRequirement(BuildRequirement item) {
		requirement = new Requirement();
		requirement.resourceName = item.name;
		requirement.required = item.requiredCount;
		requirement.available = item.ownedCount;
		needsConfirm = true;
	}
}

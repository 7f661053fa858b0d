package com.belleria.war2victory.game.status;

import com.belleria.war2victory.data.net.building.BuildRequirement;

import java.util.ArrayList;

/**
 * Whether the building upgrade being looked at can start, and what is lacking: workers, player
 * level, each of the four resources, and one flag per building, tech and item requirement (true
 * meaning lacking). An item used up by the upgrade is kept as requirement and asks for a
 * confirmation.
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
	public boolean rankEnough = true;
	public boolean goldEnough = true;
	public boolean woodEnough = true;
	public boolean foodEnough = true;
	public boolean stoneEnough = true;
	public boolean ironEnough = true;

	public void addBuildRequirement(BuildRequirement item) {
		requirement = new Requirement();
		requirement.resourceName = item.name;
		requirement.required = item.requiredCount;
		requirement.available = item.ownedCount;
		needsConfirm = true;
	}
}

/*
 * Answers build and training eligibility questions from command objects fetched by id from
 * CommandManager and from the building arrays of the world's city map and city view.
 * getHighestLevel feeds both checkUpgradeRequirements and getBuildingStatusList.
 * checkUpgradeRequirements compares the BuildingConfig (17007) needs against the stock, workers
 * and player level held in BuildingCommand (2026) and PlayerInfo (1017). getBuildingStatusList
 * builds one CityInfo per army in FactoryData (3006). findEntryById and getLevelOf read
 * ResearchData (4001). deductResources changes the same BuildingCommand stock that the upgrade
 * check reads, and a single static currentTown backs getCurrentLevel.
 */
package com.belleria.war2victory.game.util;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.military.ArmyInfo;
import com.belleria.war2victory.data.net.military.FactoryData;
import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingConfig;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.data.net.research.ResearchData;
import com.belleria.war2victory.data.net.research.ResearchInfo;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.battle.CityView;
import com.belleria.war2victory.game.status.BuildState;
import com.belleria.war2victory.game.status.CityInfo;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.resbar.ResBar;

import java.util.ArrayList;

public class RequirementChecker {
	/**
	 * Shared static state: null until setCurrentTown is called, and getCurrentLevel returns 0
	 * while it is null.
	 */
	private static Building currentTown;
	
	public static int getCurrentLevel() {
		int level = 0;
		
		if (RequirementChecker.currentTown != null) {
			level = RequirementChecker.currentTown.state.level;
		}
		
		return level;
	}
	
	/**
	 * 获得某类建筑的最高等级（计入已到时的建造与拆除）
	 */
	public static int getHighestLevel(int buildingType) {
		// Stays -1 when no building of the type is found in either array, so a missing type fails
		// every requirement of level 0 or more.
		int highestLevel = -1;
		int level;
		
        Building[] buildings = GameActivity.instance.getWorldData().getCityMap().buildings;
		
		// Reads exactly the first 35 slots of the city map, so that array must hold at least 35
		// buildings.
		for (int i = 0; i < 35; ++i) {
			level = 0;
			
			if (buildings[i].state.type == buildingType) {
				level = buildings[i].state.level;
				
				// A build (state 1) or demolition (state 2) whose time has run out already counts
				// toward the level. For example, level 3 in state 1 with remainingTime 0 yields 4,
				// and in state 2 it yields 2.
				if (buildings[i].state.stateCode == 1 && buildings[i].state.remainingTime <= 0L) {
					++level;
				} else if (buildings[i].state.stateCode == 2 &&  buildings[i].state.remainingTime <= 0L) {
					--level;
				}
				
				if (highestLevel < level) {
					highestLevel = level;
				}
			}
		}
        
        // The city view is searched only when the map had no building of this type, and only up to
        // its unlocked count, with the same timer adjustment.
        if(highestLevel == -1) {
            CityView cityView = GameActivity.instance.getWorldData().getCityView();
            buildings = cityView.buildings;
            int unlockCount = cityView.getUnlockedCount();
            for (int i = 0; i < unlockCount; ++i) {
                level = 0;
                
                if (buildings[i].state.type == buildingType) {
                    level = buildings[i].state.level;
                    
                    if (buildings[i].state.stateCode == 1 && buildings[i].state.remainingTime <= 0L) {
                        ++level;
                    } else if (buildings[i].state.stateCode == 2 &&  buildings[i].state.remainingTime <= 0L) {
                        --level;
                    }
                    
                    if (highestLevel < level) {
                        highestLevel = level;
                    }
                }
            }
        }
		
		return highestLevel;
	}
	
	public static void setCurrentTown(Building building) {
		RequirementChecker.currentTown = building;
	}
	
	/**
	 * 扣除资源
	 */
	public static void deductResources(int[] costs) {
		// Stock lives on the shared BuildingCommand 2026. costs must have at least four entries,
		// in the same resource 0 to 3 order that checkUpgradeRequirements compares.
		BuildingCommand buildingCommand = (BuildingCommand)CommandManager.getInstance().getCommand(2026);
		buildingCommand.resource0 -= costs[0];
		buildingCommand.resource1 -= costs[1];
		buildingCommand.resource2 -= costs[2];
		buildingCommand.resource3 -= costs[3];

		// Runs after the subtraction so ResourceManager reads the new amounts and the bar shows them.
		ResBar.getInstance().update();
	}
	
	/**
	 * 获得某一个科研等级
	 */
	public static int getLevelOf(int researchId) {
		ResearchInfo info = RequirementChecker.findEntryById(researchId);
		
		// An unknown research id gives 0, the same value as an unresearched entry.
		if (info == null) {
			return 0;
		}
		
		return info.level;
	}

	/**
	 * 检查当前建筑是否满足升级所需条件
	 */
	public static BuildState checkUpgradeRequirements() {
		BuildingConfig config = (BuildingConfig)CommandManager.getInstance().getCommand(17007);
		BuildingCommand buildingCommand = (BuildingCommand)CommandManager.getInstance().getCommand(2026);
		PlayerInfo playerInfo = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
		// Every check below can only clear canBuild and never sets it back, so one failure is
		// final. Evaluation continues after a failure so that all shortfalls get their flags.
		BuildState requirementStatus = new BuildState();
		
		// A prerequisiteId of -1 blocks the build without setting any lack flag.
		if (config.prerequisiteId == -1) {
			requirementStatus.canBuild = false;
		}

		if (buildingCommand.workers < config.requiredWorkers) {
			requirementStatus.lackWorkers = true;
			requirementStatus.canBuild = false;
		}
		
		// A requiredPlayerLevel of -1 turns the player-level check off.
		if (config.requiredPlayerLevel != -1 && playerInfo.level < config.requiredPlayerLevel) {
			requirementStatus.lackPlayerLevel = true;
			requirementStatus.canBuild = false;
		}
		
		// resource0 to resource3 are paired in order with the config's food, wood, stone and iron
		// costs, and each shortfall sets only its own flag.
		if (buildingCommand.resource0 < config.foodCost) {
			requirementStatus.lackResource0 = true;
			requirementStatus.canBuild = false;
		}
		
		if (buildingCommand.resource1 < config.woodCost) {
			requirementStatus.lackResource1 = true;
			requirementStatus.canBuild = false;
		}
		
		if (buildingCommand.resource2 < config.stoneCost) {
			requirementStatus.lackResource2 = true;
			requirementStatus.canBuild = false;
		}
		
		if (buildingCommand.resource3 < config.ironCost) {
			requirementStatus.lackResource3 = true;
			requirementStatus.canBuild = false;
		}
		
		byte requirementCount;
		int i;
		
		requirementCount = config.buildingReqCount;
		// Each list gets one Boolean per requirement in config order, where true means lacking.
		requirementStatus.buildingReqChecks = new ArrayList<Boolean>(requirementCount);
		
		for (i = 0; i < requirementCount; ++i) {
			BuildingData buildingData = config.buildingRequirements.get(i);
			boolean lack = false;

			if (RequirementChecker.getHighestLevel(buildingData.type) < buildingData.requiredLevel) {
				requirementStatus.canBuild = false;
				lack = true;
			}
			
			requirementStatus.buildingReqChecks.add(lack);
		}
		
		requirementCount = config.techReqCount;
		requirementStatus.requirementChecks = new ArrayList<Boolean>(requirementCount);
		
		for (i = 0; i < requirementCount; ++i) {
			BuildingRequirement requirement = config.techRequirements.get(i);
			boolean lack = false;
			
			// Tech requirements are judged on the currentLevel they carry themselves, not through
			// getLevelOf.
			if (requirement.currentLevel < requirement.requiredLevel) {
				requirementStatus.canBuild = false;
				lack = true;
			}
			
			requirementStatus.requirementChecks.add(lack);
		}
		
		requirementCount = config.cimeliaReqCount;
		requirementStatus.buildReqChecks = new ArrayList<Boolean>(requirementCount);
		
		for (i = 0; i < requirementCount; ++i) {
			BuildRequirement requirement = config.cimeliaRequirements.get(i);
			
			// Kind-1 entries move into the result and get no check entry; the shared config keeps
			// them, so every call sees them. With three entries and the middle one kind 1,
			// buildReqChecks ends with two entries.
			if (requirement.kind == 1) {
				requirementStatus.addBuildRequirement(requirement);
				continue;
			}
			
			boolean lack = false;
			
			if (requirement.ownedCount < requirement.requiredCount) {
				requirementStatus.canBuild = false;
				lack = true;
			}
			
			requirementStatus.buildReqChecks.add(lack);
		}
		
		return requirementStatus;
	}
	
	/**
	 * 获得各兵种建造条件的检查列表
	 */
	public static ArrayList<CityInfo> getBuildingStatusList(Building building) {
		// A null building yields null, not an empty list.
		if (building == null) {
			return null;
		}

		FactoryData factoryData = (FactoryData)CommandManager.getInstance().getCommand(3006);

		// armyIds must hold at least getArmyCount entries, and each id is resolved to its ArmyInfo
		// through getArmy.
		int total = factoryData.getArmyCount();
		ArrayList<Integer> armyIds = factoryData.armyIds;
		ArrayList<CityInfo> checkList = new ArrayList<CityInfo>(total);

		for (int i = 0; i < total; ++i) {
			int armyId = armyIds.get(i);
			ArmyInfo army = factoryData.getArmy(armyId);

			ArrayList<BuildingData> buildingReqs = army.buildingReqs;
			ArrayList<BuildingRequirement> requirements = army.techReqs;
			ArrayList<BuildRequirement> buildReqs = army.itemReqs;

			CityInfo status = new CityInfo();
			status.buildingChecks = new ArrayList<Boolean>(buildingReqs.size());

			for (int j = 0; j < buildingReqs.size(); ++j) {
				BuildingData buildingReq = buildingReqs.get(j);
				boolean lack = false;

				// A type-14 requirement is first judged on the passed building's own level. If
				// that passes, the else branch still checks the highest level of the type. With a
				// requirement of 5, a passed building at 4 lacks even if another type-14 building
				// is at 6.
				if (buildingReq.type == 14 && building.state.level < buildingReq.requiredLevel) {
					status.hasMissing = true;
					status.ready = false;
					lack = true;
				} else if (RequirementChecker.getHighestLevel(buildingReq.type) < buildingReq.requiredLevel) {
					status.hasMissing = true;
					status.ready = false;
					lack = true;
				}

				status.buildingChecks.add(lack);
			}

			status.levelChecks = new ArrayList<Boolean>(requirements.size());

			for (int j = 0; j < requirements.size(); ++j) {
				boolean lack = false;
				
				// The requirement's techId is looked up as a research id and compared with
				// requiredLevel.
				if (RequirementChecker.getLevelOf(requirements.get(j).techId) < requirements.get(j).requiredLevel) {
					status.hasMissing = true;
					status.ready = false;
					lack = true;
				}

				status.levelChecks.add(lack);
			}

			status.buildChecks = new ArrayList<Boolean>(buildReqs.size());

			for (int j = 0; j < buildReqs.size(); ++j) {
				boolean lack = false;

				if (buildReqs.get(j).ownedCount < buildReqs.get(j).requiredCount) {
					status.hasMissing = true;
					status.ready = false;
					lack = true;
				}

				status.buildChecks.add(lack);
			}
			
			// The figures are refreshed once per army, before its costs are compared.
			ResourceManager resource = ResourceManager.getInstance();
			resource.update();

			// Resource and city-level shortfalls clear ready but never set hasMissing, which only
			// the building, tech and item checks set. resource4 has no lack flag of its own.
			if (resource.resource4 < army.nuclearCost) {
				status.ready = false;
			}
			
			if (resource.resource0 < army.foodCost) {
				status.ready = false;
				status.firstResourceLacking = true;
			}
			
			if (resource.resource1 < army.steelCost) {
				status.ready = false;
				status.secondResourceLacking = true;
			}
			
			if (resource.resource2 < army.oilCost) {
				status.ready = false;
				status.thirdResourceLacking = true;
			}
			
			if (resource.resource3 < army.mineralCost) {
				status.ready = false;
				status.fourthResourceLacking = true;
			}
			
			// City level comes from CityData command 1005 and is compared with the army's
			// requiredLevel.
			if (((CityData)CommandManager.getInstance().getCommand(1005)).level < army.requiredLevel) {
				status.ready = false;
				status.lackCityLevel = true;
			}

			checkList.add(status);
		}
		
		return checkList;
	}
	
	/**
	 * Scans the first infoCount entries in order and returns the first one with a matching id, or
	 * null when none matches.
	 */
	public static ResearchInfo findEntryById(int researchId) {
		ResearchData researchData = (ResearchData)CommandManager.getInstance().getCommand(4001);
		int count = researchData.infoCount;
		ResearchInfo research = null;

		for (int i = 0; i < count;++i) {
			ResearchInfo entry = researchData.infos.get(i);

			if (entry.id == researchId) {
				research = entry;
				break;
			}
		}
		
		return research;
	}
	
}

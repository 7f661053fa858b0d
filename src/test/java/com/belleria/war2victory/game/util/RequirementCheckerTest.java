/*
 * Checks the BuildState that RequirementChecker.checkUpgradeRequirements builds from three shared
 * replies taken from the CommandManager singleton: the 17007 building config, the 2026 city and
 * the 1017 player. The test sets these fields directly, so resource1 sits one below woodCost and
 * the requirement items carry a mix of met and short counts. It runs the check twice to show that
 * the config's item list is not consumed. It then meets the cost and cuts the items down, to show
 * that prerequisiteId alone decides canBuild.
 */
package com.belleria.war2victory.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.data.net.building.BuildingConfig;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.status.BuildState;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequirementCheckerTest {
	/**
	 * Writes the fields in the order BuildRequirement's constructor reads them and rewinds to 0 so
	 * that it parses from the first byte. The fixed 1, 0 and empty string fill fields that no case
	 * here varies.
	 */
	private static BuildRequirement item(int kind, String name, int required, int owned) {
		NetBuffer buffer = new NetBuffer();
		buffer.writeInt(1);
		buffer.writeByte(kind);
		buffer.writeString(name);
		buffer.writeInt(0);
		buffer.writeString("");
		buffer.writeInt(required);
		buffer.writeInt(owned);
		buffer.setPosition(0);
		return new BuildRequirement(buffer);
	}

	@Test
	public void upgradeChecksFlagEachShortfallAndMoveConfirmItemsOut() {
		CommandManager manager = CommandManager.getInstance();
		BuildingConfig config = (BuildingConfig) manager.getCommand(17007);
		BuildingCommand city = (BuildingCommand) manager.getCommand(2026);
		PlayerInfo player = (PlayerInfo) manager.getCommand(1017);
		player.level = 1;
		city.workers = 3;
		city.resource0 = 100;
		city.resource1 = 49;
		city.resource2 = 100;
		city.resource3 = 100;
		config.prerequisiteId = 0;
		config.requiredWorkers = 3;
		config.requiredPlayerLevel = -1;
		config.foodCost = 100;
		config.woodCost = 50;
		config.buildingReqCount = 0;
		config.techReqCount = 0;
		config.cimeliaRequirements.clear();
		// Kind-0 items become buildReqChecks entries that are true where owned is below required,
		// so a (2 of 2) gives false and c (1 of 2) gives true. The kind-1 item b (1 of 5) is
		// expected as the confirm requirement instead.
		config.cimeliaRequirements.add(item(0, "a", 2, 2));
		config.cimeliaRequirements.add(item(1, "b", 5, 1));
		config.cimeliaRequirements.add(item(0, "c", 2, 1));
		config.cimeliaReqCount = 3;

		BuildState state = RequirementChecker.checkUpgradeRequirements();

		assertFalse(state.canBuild);
		assertFalse(state.lackWorkers);
		assertFalse(state.lackPlayerLevel);
		assertFalse(state.lackResource0);
		assertTrue(state.lackResource1);
		assertEquals(Arrays.asList(false, true), state.buildReqChecks);
		assertTrue(state.needsConfirm);
		assertEquals("b", state.requirement.resourceName);
		// the shared 17007 reply keeps its items, so checking again (the window refreshing) gives the same result
		assertEquals(3, config.cimeliaReqCount);
		assertEquals(3, config.cimeliaRequirements.size());
		state = RequirementChecker.checkUpgradeRequirements();
		assertEquals(Arrays.asList(false, true), state.buildReqChecks);
		assertTrue(state.needsConfirm);
		assertEquals("b", state.requirement.resourceName);

		city.resource1 = 50;
		config.cimeliaRequirements.subList(1, 3).clear();
		config.cimeliaReqCount = 1;
		// With only the met item a left and the wood cost reached, no shortfall flag is set, yet
		// prerequisiteId -1 still leaves canBuild false; setting it back to 0 makes canBuild true.
		config.prerequisiteId = -1;
		state = RequirementChecker.checkUpgradeRequirements();
		assertFalse(state.canBuild);
		assertFalse(state.lackResource1);
		assertFalse(state.needsConfirm);
		config.prerequisiteId = 0;
		assertTrue(RequirementChecker.checkUpgradeRequirements().canBuild);
	}
}

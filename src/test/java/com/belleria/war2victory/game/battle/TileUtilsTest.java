/*
 * Checks how TileUtils sorts tile numbers into kinds and into sea, land or port tiles, and how it
 * builds string keys for a tile's two coordinates.
 */
package com.belleria.war2victory.game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TileUtilsTest {
	@Test
	public void tilesFallIntoTheirKinds() {
		assertEquals(1, TileUtils.getKind(5));
		assertEquals(1, TileUtils.getKind(31));
		assertEquals(2, TileUtils.getKind(18));
		assertEquals(3, TileUtils.getKind(21));
		assertEquals(0, TileUtils.getKind(25));
		assertTrue(TileUtils.isSeaTile(32));
		assertFalse(TileUtils.isLandTile(32));
		assertTrue(TileUtils.isPortTile(32));
	}

	@Test
	public void keysPutTheRowFirst() {
		// The second argument comes first: (3, 5) gives 5/3, and the attack and defend keys put a
		// or d before the 3.
		assertEquals("5/3", TileUtils.keyOf(3, 5));
		assertEquals("5/a3", TileUtils.keyOfAttack(3, 5));
		assertEquals("5/d3", TileUtils.keyOfDefend(3, 5));
	}
}

package com.belleria.war2victory.game.info.expedition;

/**
 * The percent of food, oil, steel and mineral to keep, as set in the storehouse.
 */
public class ExpeditionInfo {
	public byte food;
	public byte oil;
	public byte steel;
	public byte mineral;
}

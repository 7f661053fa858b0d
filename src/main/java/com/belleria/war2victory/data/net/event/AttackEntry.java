package com.belleria.war2victory.data.net.event;

/**
 * The result of a fight on a tile: its state (1 when the guard was beaten), when it happened,
 * and the effect to play.
 */
public class AttackEntry {

	public int tileX;
	public int tileY;
	public int index;
	public int state;
	public long startTime;
	public int effectType;
}

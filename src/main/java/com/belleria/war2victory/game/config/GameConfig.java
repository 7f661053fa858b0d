package com.belleria.war2victory.game.config;

/**
 * Fixed game texts indexed by the values the server sends.
 */
public class GameConfig {

	/** Officer states: 0 idle, 1 on duty in a formation, 2 marching, 3 wounded, 4 captured. */
	public static final String[] officerStates = { "空闲", "驻守", "出征", "受伤", "被俘" };
}

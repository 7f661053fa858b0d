package com.belleria.war2victory.game.status;

/**
 * How the hourly production of one resource is made: the total and three bonuses, each with its
 * percent.
 */
public class ProductionInfo {
	public long total;
	public long firstBonus;
	public int firstPercent;
	public long secondBonus;
	public int secondPercent;
	public long thirdBonus;
	public int thirdPercent;
}

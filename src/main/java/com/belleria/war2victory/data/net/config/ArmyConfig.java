package com.belleria.war2victory.data.net.config;

/**
 * One army type of one side's table.
 */
public class ArmyConfig {
	public int id;
	public String detail;
	public int speed;
	public int load;
	public double oilRate;
}

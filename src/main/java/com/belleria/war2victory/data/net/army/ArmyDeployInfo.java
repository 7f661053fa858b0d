package com.belleria.war2victory.data.net.army;

/**
 * One army type to deploy, with its count and order state.
 */
public class ArmyDeployInfo {
	public int id;
	public int count;
	public int orderState;
}

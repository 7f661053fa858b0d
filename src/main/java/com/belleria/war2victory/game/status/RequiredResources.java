package com.belleria.war2victory.game.status;

/**
 * What the building upgrade being asked for costs, copied in by the level-up window or the build
 * list before the request goes out.
 */
public class RequiredResources {
	public static int woodCost;
	public static int stoneCost;
	public static int ironCost;
	public static int foodCost;
	public static int goldCost;
	public static int rankId = -1;
}

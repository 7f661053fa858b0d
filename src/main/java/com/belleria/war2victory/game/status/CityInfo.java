package com.belleria.war2victory.game.status;

import java.util.ArrayList;

/**
 * Whether one army type can be trained: one flag per building, tech and item requirement (true
 * meaning lacking).
 */
public class CityInfo {
	public boolean ready = true;
	public boolean hasMissing;
	public ArrayList<Boolean> buildingChecks;
	public ArrayList<Boolean> levelChecks;
}

package com.belleria.war2victory.game.status;

import java.util.ArrayList;

/**
 * Whether one army type can be trained: one flag per building, tech and item requirement (true
 * meaning lacking), which resources and the city level are lacking, and whether the type is
 * unlocked.
 */
public class CityInfo {
	public boolean ready = true;
	public boolean hasMissing;
	public ArrayList<Boolean> buildingChecks;
	public ArrayList<Boolean> levelChecks;
	public ArrayList<Boolean> buildChecks;
	public boolean lackCityLevel;
	public boolean firstResourceLacking;
	public boolean secondResourceLacking;
	public boolean thirdResourceLacking;
	public boolean fourthResourceLacking;
	public boolean extraResourceLacking;
	public boolean unlocked = true;
	public boolean locked;
	public boolean available = true;
	public boolean busy;
}

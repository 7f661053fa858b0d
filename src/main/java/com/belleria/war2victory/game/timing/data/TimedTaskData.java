/*
 * Plain holder for a timed task's start time, end time and building.
 */
package com.belleria.war2victory.game.timing.data;

import com.belleria.war2victory.game.battle.Building;

public class TimedTaskData {
	public long startTime;

	public long endTime;

	public Building target;
}

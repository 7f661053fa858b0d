package com.belleria.war2victory.data.net.task;

/**
 * A goal of a task; state 0 means not yet met.
 */
public class TaskTarget {

	public String name;
	public int state;
}

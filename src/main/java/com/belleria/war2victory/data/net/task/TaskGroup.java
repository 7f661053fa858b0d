package com.belleria.war2victory.data.net.task;

/**
 * A task type with its title and the number of claimable and new tasks in it.
 */
public class TaskGroup {

	public int type;
	public String title;
	public int pendingCount;
	public int newCount;
}

/*
 * A timed status entry with its level, name and cost.
 */
package com.belleria.war2victory.data.net.status;

public class StatusItem {
	public int id;
	public int level;
	public String name;
	/**
	 * Milliseconds left.
	 */
	public long remaining;
	public int cost;
}

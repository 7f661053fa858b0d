package com.belleria.war2victory.data.net.building;

/**
 * Remaining time and count of a running speed-up.
 */
public class ExpeditionData {
	public long remaining;
	public long count;
}

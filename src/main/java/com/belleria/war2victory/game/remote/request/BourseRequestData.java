package com.belleria.war2victory.game.remote.request;

/**
 * Request 55: the bourse offer to take.
 */
public class BourseRequestData {
	public long cancelId;
}

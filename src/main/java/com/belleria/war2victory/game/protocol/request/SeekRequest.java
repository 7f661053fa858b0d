package com.belleria.war2victory.game.protocol.request;

/**
 * Request 28: look for the officer officerId the seekType way.
 */
public class SeekRequest {
	public long officerId;
	public byte seekType;
}

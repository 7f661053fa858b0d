package com.belleria.war2victory.game.protocol.request;

/**
 * Request 27: what to do with a captive officer: action 0 release, 1 dismiss, 2 execute.
 */
public class ReleaseRequest {
	public long officerId;
	public byte action;
}

package com.belleria.war2victory.game.request.core;

/**
 * Request 79: withdraw the invitation inviteId of the union unionId.
 */
public class InviteRequest {
	public long inviteId;
	public int unionId;
}

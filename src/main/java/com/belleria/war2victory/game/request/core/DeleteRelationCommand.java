/*
 * Ends a relation through protocol 5034, writing the relation type byte and then the group id. On
 * success it reloads 5008 and then refreshes the current window.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 91: ends a relation with an army group.
 */
public class DeleteRelationCommand extends ArgsCommand {
	private DiplomacyRequest args;

	public DeleteRelationCommand() {
		super(5034, 5008);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (DiplomacyRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(args.diplomacyType);
		buffer.writeInt(args.groupId);
		return buffer;
	}
}

package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 92: takes up a relation with the army group of that name.
 */
public class AddRelationCommand extends ArgsCommand {
	private RelationRequest args;

	public AddRelationCommand() {
		super(5035, 5008);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (RelationRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(args.targetName);
		buffer.writeByte(args.relationType);
		return buffer;
	}
}

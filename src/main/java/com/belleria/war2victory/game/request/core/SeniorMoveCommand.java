/*
 * Moves the city through protocol 2024, writing x, y and the move type byte. On success the city
 * data (1005) is reloaded, and its return refreshes the current window.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.net.request.MoveCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 59: moves the city to a chosen position.
 */
public class SeniorMoveCommand extends ArgsCommand {
	private MoveCommand args;

	public SeniorMoveCommand() {
		super(2024, 1005);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (MoveCommand) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(args.posX);
		buffer.writeInt(args.posY);
		buffer.writeByte(args.moveType);
		return buffer;
	}
}

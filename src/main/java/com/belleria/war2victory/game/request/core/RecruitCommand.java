/*
 * Recruits through protocol 11004, sending the officer id and its list index. On success the list
 * (11001) and the officers (11027) are reloaded, and 11027's return refreshes the current window.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.request.packet.RecruitRequest;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 36: recruits an officer from the 11001 list.
 */
public class RecruitCommand extends ArgsCommand {
	private RecruitRequest args;

	public RecruitCommand() {
		super(11004, 11001, 11027);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (RecruitRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(args.officerId);
		buffer.writeInt(args.index);
		return buffer;
	}
}

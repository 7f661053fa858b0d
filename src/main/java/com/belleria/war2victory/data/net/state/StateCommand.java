package com.belleria.war2victory.data.net.state;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Game server protocol 6016: reports a client state step.
 */
public class StateCommand extends NetCommand {
	private int state;
	private long value;
	private byte flag;

	public StateCommand() {
		protocolId = 6016;
	}

	public void setState(int state, long value, byte flag) {
		this.state = state;
		this.value = value;
		this.flag = flag;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(state);
		buffer.writeLong(value);
		buffer.writeByte(flag);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}

/*
 * Sends protocol 14031 with the city id and type set by init, both written as ints.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 确认后对城市的某类建筑执行特殊操作，返回提示文字
 */
public class CityActionCmd extends NetCommand {
	public String message;
	private int cityId;
	private int type;

	public CityActionCmd() {
		this.protocolId = 14031;
	}

	public void init(int cityId, int type) {
		this.cityId = cityId;
		this.type = type;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(cityId);
		buffer.writeInt(type);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// message is replaced on every reply: it takes the server string on state 1 and
		// errorMessage otherwise.
		message = stateCode == 1 ? buffer.readString() : errorMessage;
	}
}

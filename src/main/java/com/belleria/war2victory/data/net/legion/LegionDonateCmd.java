/*
 * Sends protocol 14021 with the city id from setCityId as an int.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 请求军团城市的仓库捐献信息
 */
public class LegionDonateCmd extends NetCommand {
	private int cityId;

	public LegionDonateCmd() {
		this.protocolId = 14021;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(cityId);
		return buffer;
	}

	/**
	 * The reply body is left unread, so this command holds no result fields.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}

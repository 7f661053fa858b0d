/*
 * Sends a city id and a defence type under protocol 14034. When stateCode is 1, it reads an
 * alliance defence record into info.
 */
package com.belleria.war2victory.data.net.alliance;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 请求某类防御站的信息；defenceInfo 记下所请求的防御类型
 */
public class DefenceInfoRequest extends NetCommand {
	public AllianceDefenceInfo info = new AllianceDefenceInfo();
	public int defenceInfo;
	private int cityId;

	public DefenceInfoRequest() {
		this.protocolId = 14034;
	}

	public void init(int cityId, int defenceType) {
		this.cityId = cityId;
		this.defenceInfo = defenceType;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(cityId);
		buffer.writeInt(defenceInfo);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// The record is read into a fresh object and assigned to info only after readState
			// returns. On any other state code the previous info stays in place.
			AllianceDefenceInfo result = new AllianceDefenceInfo();
			result.readState(buffer);
			info = result;
		}
	}
}

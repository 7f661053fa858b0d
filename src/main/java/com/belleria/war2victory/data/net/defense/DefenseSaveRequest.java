/*
 * Builds a defense save request: setParams stores the player, the mode and the army list, and
 * buildRequest writes them with a count prefix before the armies; the reply body is ignored.
 */
package com.belleria.war2victory.data.net.defense;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyDeployInfo;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;


/**
 * Saves a defense setting (2012): the player, the mode (1 plunder, 0 conquest) and each army's
 * count and order state.
 */
public class DefenseSaveRequest extends NetCommand {
	private long playerId;
	private int mode;
	private List<ArmyDeployInfo> deployInfos = new ArrayList<ArmyDeployInfo>();

	public DefenseSaveRequest() {
		protocolId = 2012;
	}

	public void setParams(long playerId, int mode, List<ArmyDeployInfo> deployInfos) {
		this.playerId = playerId;
		this.mode = mode;
		// The list is kept by reference, so changes made to it before buildRequest runs are sent;
		// passing null makes buildRequest throw.
		this.deployInfos = deployInfos;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(playerId);
		buffer.writeByte(mode);
		// Each army then takes an int id, an int count and a byte order state, matching this
		// count.
		buffer.writeInt(deployInfos.size());
		for (int i = 0; i < deployInfos.size(); i++) {
			ArmyDeployInfo info = deployInfos.get(i);
			buffer.writeInt(info.id);
			buffer.writeInt(info.count);
			buffer.writeByte(info.orderState);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}

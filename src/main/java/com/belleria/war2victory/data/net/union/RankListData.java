/*
 * Reads the group members' points ranking (protocol 5049) into RankData rows.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 军团成员积分排行
 */
public class RankListData extends NetCommand {
	public int count;
	public ArrayList<RankData> list = new ArrayList<RankData>();

	public RankListData() {
		this.protocolId = 5049;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			int size = buffer.readInt();
			// The rows go into a fresh list, and list and count are assigned together after the
			// loop, so a state other than 1 leaves both unchanged.
			ArrayList<RankData> result = new ArrayList<RankData>(size);
			for (int i = 0; i < size; i++) {
				RankData data = new RankData();
				// The reads must follow the reply's order: id, name, position, rank, head icon,
				// then score.
				data.id = buffer.readLong();
				data.name = buffer.readString();
				data.position = buffer.readString();
				data.rank = buffer.readInt();
				data.headIcon = buffer.readInt();
				data.score = buffer.readLong();
				result.add(data);
			}
			list = result;
			count = size;
		}
	}
}

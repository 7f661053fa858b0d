/*
 * Reads the invitations to join a group that the player has received (protocol 5003) into
 * UnionInviteInfo records.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 玩家收到的入团邀请列表
 */
public class UnionInviteMessage extends NetCommand {
	public int count;
	public ArrayList<UnionInviteInfo> invites = new ArrayList<UnionInviteInfo>();

	public UnionInviteMessage() {
		this.protocolId = 5003;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			int size = buffer.readInt();
			// The list is built separately and assigned with count after the loop, so both stay in
			// step, and a state other than 1 keeps the previous list.
			ArrayList<UnionInviteInfo> result = new ArrayList<UnionInviteInfo>(size);
			for (int i = 0; i < size; i++) {
				UnionInviteInfo info = new UnionInviteInfo();
				// The wire order is group id, head id, name, rank, then the inviter's name.
				info.id = buffer.readLong();
				info.headId = buffer.readInt();
				info.name = buffer.readString();
				info.rank = buffer.readInt();
				info.inviter = buffer.readString();
				result.add(info);
			}
			invites = result;
			count = size;
		}
	}
}

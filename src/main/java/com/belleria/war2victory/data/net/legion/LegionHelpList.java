/*
 * Sends protocol 5044 with no body of its own. On state 1 it reads two counts, then as many help
 * entries as their sum, into one list that replaces helpItems.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 军团求助列表：先是自己的求助，其后是可帮助的他人求助
 */
public class LegionHelpList extends NetCommand {
	public ArrayList<LegionHelpItem> helpItems = new ArrayList<LegionHelpItem>();
	public int ownCount;
	public int pendingCount;

	public LegionHelpList() {
		this.protocolId = 5044;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			ownCount = buffer.readInt();
			pendingCount = buffer.readInt();
			ArrayList<LegionHelpItem> list = new ArrayList<LegionHelpItem>();
			// The player's own requests come first, and the others' requests follow. For example,
			// ownCount 2 and pendingCount 3 read five entries, with the others at indices 2 to 4.
			for (int i = 0; i < ownCount + pendingCount; i++) {
				LegionHelpItem item = new LegionHelpItem();
				item.requesterId = buffer.readLong();
				item.requestId = buffer.readLong();
				item.headIcon = buffer.readInt();
				item.playerName = buffer.readString();
				item.actionType = buffer.readByte();
				item.targetName = buffer.readString();
				item.level = buffer.readInt();
				item.helpCount = buffer.readInt();
				item.helpLimit = buffer.readInt();
				item.canHelp = buffer.readByte();
				list.add(item);
			}
			helpItems = list;
		}
	}
}

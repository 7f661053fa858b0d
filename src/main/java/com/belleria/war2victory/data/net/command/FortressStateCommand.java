/*
 * Reads the fortress list reply. On a success state it takes the last open index, then a counted
 * list of fortresses, and each fortress is followed by its own counted items and its own counted
 * opened squares. The new list replaces the old one only after every fortress is read. The getters
 * return the stored objects themselves.
 */
package com.belleria.war2victory.data.net.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.fortress.FortressInfo;
import com.belleria.war2victory.data.net.fortress.FortressItem;
import com.belleria.war2victory.data.net.fortress.FortressSquare;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol 22005: the fortresses, and the index of the last one open.
 */
public class FortressStateCommand extends NetCommand {
	private int maxOpenIndex;
	private List<FortressInfo> fortresses = new ArrayList<FortressInfo>();

	public FortressStateCommand() {
		protocolId = 22005;
	}

	public int getMaxOpenIndex() {
		return maxOpenIndex;
	}

	/**
	 * Returns the live list. A caller holding it keeps the old list after the next parse, because
	 * parsing assigns a new list rather than refilling this one.
	 */
	public List<FortressInfo> getFortresses() {
		return fortresses;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		maxOpenIndex = buffer.readInt();
		List<FortressInfo> list = new ArrayList<FortressInfo>();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			FortressInfo info = new FortressInfo();
			info.officerIcon = buffer.readInt();
			info.officerName = buffer.readString();
			info.officerLevel = buffer.readInt();
			info.officerStars = buffer.readInt();
			info.military = buffer.readInt();
			info.logistics = buffer.readInt();
			info.knowledge = buffer.readInt();
			info.openCost = buffer.readInt();
			// Items are read before squares, and both follow the fixed fields; reordering these
			// reads would misread every later field.
			int itemCount = buffer.readInt();
			for (int j = 0; j < itemCount; j++) {
				FortressItem item = new FortressItem();
				item.iconId = buffer.readInt();
				item.name = buffer.readString();
				item.count = buffer.readInt();
				info.items.add(item);
			}
			int squareCount = buffer.readInt();
			for (int j = 0; j < squareCount; j++) {
				FortressSquare square = new FortressSquare();
				square.position = buffer.readInt();
				square.itemId = buffer.readInt();
				info.openedSquares.add(square);
			}
			list.add(info);
		}
		fortresses = list;
	}
}

package com.belleria.war2victory.data.net.delegation;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One standing order to send armies from a city to a wilderness tile, with its step and how many
 * times it has run.
 */
public class DelegationItem {
	public long id;
	public String fromName;
	public String fromIcon;
	public int fromX;
	public int fromY;
	public String toName;
	public String toIcon;
	public int toX;
	public int toY;
	public int step;
	public int currentTimes;
	public int maxTimes;

	public DelegationItem(NetBuffer buffer) {
		id = buffer.readLong();
		fromName = buffer.readString();
		fromIcon = buffer.readString();
		fromX = buffer.readInt();
		fromY = buffer.readInt();
		toName = buffer.readString();
		toIcon = buffer.readString();
		toX = buffer.readInt();
		toY = buffer.readInt();
		step = buffer.readInt();
		currentTimes = buffer.readInt();
		maxTimes = buffer.readInt();
	}
}

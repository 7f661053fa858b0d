package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a battle report to chat. The reply holds the report type and the id of the shared item
 * that the next chat message carries.
 */
public class ItemData extends NetCommand {

	private long reportId;
	private String title;
	private String playerName;
	private long time;

	public int reportType;
	public long itemId;

	public ItemData() {
		protocolId = 1008;
	}

	public void send(long reportId, String title, String playerName, long time) {
		this.reportId = reportId;
		this.title = title;
		this.playerName = playerName;
		this.time = time;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(reportId);
		buffer.writeString(title);
		buffer.writeString(playerName);
		buffer.writeLong(time);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			reportType = buffer.readByte();
			itemId = buffer.readLong();
		}
	}
}

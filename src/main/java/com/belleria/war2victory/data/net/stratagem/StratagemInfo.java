package com.belleria.war2victory.data.net.stratagem;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One stratagem: its image, name, description, signal flares needed, the officer level needed,
 * the value it gives and, while it cools down, the time left.
 */
public class StratagemInfo {
	public int imageId;
	public String name;
	public String description;
	public byte kind;
	public int signalFlareNeed;
	public int requiredLevel;
	public String baseValue;
	public String ratio;
	public String valueFormat;
	public int remainTime;

	public StratagemInfo(NetBuffer buffer) {
		imageId = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		kind = buffer.readByte();
		signalFlareNeed = buffer.readInt();
		requiredLevel = buffer.readInt();
		baseValue = buffer.readString();
		ratio = buffer.readString();
		valueFormat = buffer.readString();
		remainTime = buffer.readInt();
	}
}

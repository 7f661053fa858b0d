package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class ActivityData {
	public String title;
	public boolean id;
	public int iconId;
	public boolean hasCountDown;
	public long remainingTime;
	public int activityId;
	public int tabBackground;
	public boolean hasCountdown;
	public int subType;
	public int type;
	public int state;
	public String tabBackgroundKey;
	public String name;
	public int tabValue;
	public int background;

	public void read(NetBuffer buffer) {
		title = buffer.readString();
		id = buffer.readByte() == 1;
		iconId = buffer.readInt();
		hasCountDown = buffer.readByte() == 1;
		remainingTime = buffer.readLong();
		activityId = buffer.readInt();
		tabBackground = buffer.readInt();
		hasCountdown = buffer.readByte() == 1;
		subType = buffer.readInt();
		type = buffer.readInt();
		state = buffer.readInt();
		tabBackgroundKey = buffer.readString();
		name = buffer.readString();
		tabValue = buffer.readInt();
		background = buffer.readInt();
	}
}

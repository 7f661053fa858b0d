package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class IntelReport {

	public IntelReport() {
	}

	/**
	 * Reads one army report; mode 2 also carries the departure and target names.
	 */
	public IntelReport(NetBuffer buffer, int mode) {
		id = buffer.readLong();
		reportId = (int) id;
		armyId = buffer.readInt();
		type = buffer.readInt();
		state = buffer.readInt();
		status = buffer.readInt();
		stateIndex = status;
		departureIconType = buffer.readInt();
		departureIconId = buffer.readInt();
		departureX = buffer.readInt();
		departureY = buffer.readInt();
		targetType = buffer.readInt();
		targetSubType = buffer.readInt();
		targetIconType = targetType;
		targetIconId = targetSubType;
		targetImage = targetSubType;
		targetX = buffer.readInt();
		targetY = buffer.readInt();
		x = targetX;
		y = targetY;
		remainTime = buffer.readLong();
		remainingTime = remainTime;
		startTime = buffer.readLong();
		if (mode == 2) {
			reportName = buffer.readString();
			departureName = buffer.readString();
			targetName = buffer.readString();
		}
	}

	public long id;
	public byte kind;
	public int level;
	public String description;
	public String remark;
	public int cityId;
	public int armyCount;
	public String title;
	public int scoutCount;
	public int lostCount;
	public long time;
	public String tag;
	public int status;
	public int state;
	public long remaining;
	public int variant;
	public int flag;
	public long elapsed;
	public long startTime;
	public int reportId;
	public int type;
	public int departureIconType;
	public int departureIconId;
	public int targetIconType;
	public int targetIconId;
	public String reportName;
	public String departureName;
	public int departureX;
	public int departureY;
	public String targetName;
	public int targetX;
	public int targetY;
	public long remainTime;
	public int armyId;
	public int targetType;
	public int targetSubType;
	public int x;
	public int y;
	public long remainingTime;
	public int ownerFlagId;
	public String flagName;
	public int gridX;
	public int gridY;
	public int stateIndex;
	public int targetImage;
	public long remainSeconds;
	public int sourceId;
	public boolean ownArmyFound;
	public int originX;
	public int originY;
	public boolean hasTargetMatch;
	public int posX;
	public int posY;
	public int reportType;
	public int departureFlag;
	public int departureImage;
	public long targetFlag;
	public int readState;
	public String contentUrl;
	public String displayName;
	public int flagId;
	public int distance;
	public String reportKey;
	public long timestamp;
}

package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One intelligence report or army movement as the intelligence and task lists show it. The inbox
 * fills the report fields itself; the army lists read it with mode 2 or wrap an ArmyEntry.
 * Several lists read the same value under their own name, so those names are filled together.
 */
public class IntelReport {
   public long id;
   public long reportId;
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
   public long timestamp;
   public String tag;
   public int status;
   public int state;
   public int readState;
   public int stateIndex;
   public int variant;
   public int flag;
   public long elapsed;
   public long startTime;
   public int type;
   public int reportType;
   public long armyId;
   public int sourceId;
   public String reportName;
   public String reportKey;
   public String contentUrl;
   public String displayName;
   public String departureName;
   public int departureX;
   public int departureY;
   public int departureIconType;
   public int departureFlag;
   public String departureIconId;
   public String departureImage;
   public String targetName;
   public int targetX;
   public int targetY;
   public int targetType;
   public int targetIconType;
   public int targetFlag;
   public String targetIconId;
   public String targetImage;
   public String targetSubType;
   public int ownerFlagId;
   public int flagId;
   public String flagName;
   public int x;
   public int y;
   public int gridX;
   public int gridY;
   public int posX;
   public int posY;
   public int originX;
   public int originY;
   public int distance;
   public long remainTime;
   public long remainingTime;
   public long remainSeconds;
   public boolean ownArmyFound;
   public boolean hasTargetMatch;

   public IntelReport() {
   }

   /**
    * Reads one army movement; mode 2 also carries the report, departure and target names.
    */
   public IntelReport(NetBuffer buffer, int mode) {
      id = buffer.readLong();
      armyId = buffer.readLong();
      type = buffer.readByte();
      state = buffer.readByte();
      status = buffer.readByte();
      departureIconType = buffer.readInt();
      departureIconId = buffer.readString();
      departureX = buffer.readInt();
      departureY = buffer.readInt();
      targetType = buffer.readInt();
      targetSubType = buffer.readString();
      targetX = buffer.readInt();
      targetY = buffer.readInt();
      remainTime = buffer.readLong();
      startTime = buffer.readLong();
      if (mode == 2) {
         reportName = buffer.readString();
         departureName = buffer.readString();
         targetName = buffer.readString();
      }
      reportId = id;
      title = reportName;
      time = startTime;
      reportType = type;
      readState = state;
      stateIndex = status;
      departureFlag = departureIconType;
      departureImage = departureIconId;
      targetIconType = targetType;
      targetFlag = targetType;
      targetIconId = targetSubType;
      targetImage = targetSubType;
      originX = departureX;
      originY = departureY;
      x = targetX;
      y = targetY;
      gridX = targetX;
      gridY = targetY;
      posX = targetX;
      posY = targetY;
      remainingTime = remainTime;
      remainSeconds = remainTime;
   }

   /**
    * Wraps an army of the troop list so it shows in the same rows as a report.
    */
   public IntelReport(ArmyEntry entry) {
      armyId = entry.armyId;
      cityId = entry.cityId;
      type = entry.typeIndex;
      reportType = type;
      state = entry.state;
      stateIndex = entry.stateIndex;
      targetType = entry.targetKind;
      targetIconType = targetType;
      targetFlag = targetType;
      targetSubType = entry.targetIcon;
      targetIconId = targetSubType;
      targetImage = targetSubType;
      targetName = entry.targetName;
      targetX = entry.targetX;
      targetY = entry.targetY;
      x = targetX;
      y = targetY;
      gridX = targetX;
      gridY = targetY;
      originX = entry.sourceX;
      originY = entry.sourceY;
      remainTime = entry.remainTime;
      remainingTime = remainTime;
      remainSeconds = remainTime;
   }
}

package com.belleria.war2victory.protocol.message;

/**
 * One battle event pushed with 20012: type 1 a place with coordinates, 2 a named army, 3 an army
 * status with an optional name and position.
 */
public class EventRecord {
   public byte type;
   public long time;
   public String name;
   public int x;
   public int y;
   public long armyId;
   public byte status;
   public byte positionFlag;
}

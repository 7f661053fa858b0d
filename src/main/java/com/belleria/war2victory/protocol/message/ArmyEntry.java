package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One army of the troop list (19010). targetOwned and sourceOwned are not sent; the list window
 * sets them when it matches the positions against the player's own tiles.
 */
public class ArmyEntry {
   public long armyId;
   public int cityId;
   public long arrival;
   public byte state;
   public int typeIndex;
   public int stateIndex;
   public int targetKind;
   public String targetIcon;
   public String targetName;
   public int targetX;
   public int targetY;
   public int sourceX;
   public int sourceY;
   public int remainTime;
   public boolean targetOwned;
   public boolean sourceOwned;

   public ArmyEntry(NetBuffer buffer) {
      armyId = buffer.readLong();
      cityId = buffer.readInt();
      arrival = buffer.readLong();
      state = buffer.readByte();
      typeIndex = buffer.readInt();
      stateIndex = buffer.readInt();
      targetKind = buffer.readInt();
      targetIcon = buffer.readString();
      targetName = buffer.readString();
      targetX = buffer.readInt();
      targetY = buffer.readInt();
      sourceX = buffer.readInt();
      sourceY = buffer.readInt();
      remainTime = buffer.readInt();
   }
}

package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One city item of the 20014 list: its stock and the share of the player's score it gives.
 */
public class CityInfo {
   public int id;
   public String name;
   public String iconKey;
   public String description;
   public int count;
   public int amount;
   public int percent;

   public CityInfo(NetBuffer buffer) {
      id = buffer.readInt();
      name = buffer.readString();
      iconKey = buffer.readString();
      description = buffer.readString();
      count = buffer.readInt();
      amount = buffer.readInt();
      percent = buffer.readInt();
   }
}

package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class CityInfo {

   public CityInfo(NetBuffer buffer) {
      id = buffer.readInt();
      name = buffer.readString();
      iconKey = buffer.readString();
      description = buffer.readString();
      count = buffer.readInt();
      amount = buffer.readInt();
      percent = buffer.readInt();
   }

   public int amount;
   public String iconKey;
   public String name;
   public int count;
   public String description;
   public int id;
   public int percent;
}

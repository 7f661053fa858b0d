package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

/**
 * Sends a long and reads name, alliance, rank, state, level and score; the response never
 * overwrites timestamp.
 */
public class PlayerInfoProtocol extends NetCommand {
   public String name;
   public String alliance;
   public byte rank;
   public byte state;
   public byte level;
   public long timestamp;
   public int score;

   public PlayerInfoProtocol() {
      this.protocolId = 20011;
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      // The long written is the value passed to setTimestamp.
      buffer.writeLong(this.timestamp);
      return buffer;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      Logger.log("Prot", "doProtocol -------------------------------- " + protocolId);
      switch(stateCode) {
      case 1:
         name = buffer.readString();
         alliance = buffer.readString();
         rank = buffer.readByte();
         state = buffer.readByte();
         level = buffer.readByte();
         score = buffer.readInt();
      default:
      }
   }

   public void setTimestamp(String playerName, long value) {
      timestamp = value;
   }
}

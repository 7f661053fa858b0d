package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

/**
 * Sends a long and reads name, alliance, the report-save switch, remaining saves and lock, and
 * score; the response never overwrites timestamp.
 */
public class PlayerInfoProtocol extends NetCommand {
   public String name;
   public String alliance;
   public byte reportSaveOpen;
   public byte reportSaveRemaining;
   public byte reportSaveLocked;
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
         reportSaveOpen = buffer.readByte();
         reportSaveRemaining = buffer.readByte();
         reportSaveLocked = buffer.readByte();
         score = buffer.readInt();
      default:
      }
   }

   public void setTimestamp(String playerName, long value) {
      timestamp = value;
   }

   /**
    * Only the id is sent; the link type is not part of the request.
    */
   public void setParams(int type, long id) {
      timestamp = id;
   }
}

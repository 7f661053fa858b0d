/*
 * Requests a list of IntelReport entries for protocol 20002 by sending a fixed byte 10, a target
 * id and a mode. It parses a kind, a source id, a timestamp and counted entries into a list that
 * is cleared and refilled on each reply.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class TroopMoveProtocol extends NetCommand {
   public byte kind;
   public int sourceId;
   public int timestamp;
   public int count;
   public ArrayList<IntelReport> entries;
   private byte mode;
   private int targetId;
   private int param1;
   private int param2;

   public TroopMoveProtocol() {
      this.protocolId = 20002;
      this.entries = new ArrayList();
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      buffer.writeByte((byte)10);
      buffer.writeInt(this.targetId);
      buffer.writeByte(this.mode);
      // Only mode 1, set by setTargetWithParams, adds the two ints. setTarget resets mode to 0, so
      // earlier parameters are left out of the request.
      switch(this.mode) {
      case 1:
         buffer.writeInt(this.param1);
         buffer.writeInt(this.param2);
      default:
         return buffer;
      }
   }

   public void setTarget(int newTargetId) {
      this.targetId = newTargetId;
      this.mode = 0;
   }

   public void setTargetWithParams(int newTargetId, int newParam1, int newParam2) {
      this.targetId = newTargetId;
      this.mode = 1;
      this.param1 = newParam1;
      this.param2 = newParam2;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      switch(stateCode) {
      case 1:
         this.kind = buffer.readByte();
         this.sourceId = buffer.readInt();
         this.timestamp = buffer.readInt();
         this.count = buffer.readInt();
         // The same list object is reused, so a reference a caller already holds sees the new
         // entries.
         this.entries.clear();

         for(int index = 0; index < this.count; ++index) {
            IntelReport report = new IntelReport(buffer, 2);
            this.entries.add(report);
         }
      default:
      }
   }
}

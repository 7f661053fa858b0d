/*
 * Requests one page of a ranking for protocol 20006 and stores the parsed entries per category.
 * The setters choose between a plain request (mode 0) and one that adds two int parameters (mode
 * 1). The reply gives a kind, a rank, a total and a counted list of IntelReport entries.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.HashMap;

public class RankListProtocol extends NetCommand {
   public int rank;
   public int entryCount;
   public HashMap<Byte, ArrayList<IntelReport>> entriesByType;
   public int totalCount;
   public byte kind;
   private byte mode;
   private int param1;
   private int param2;
   public int pageSize = 1;
   public byte category = 1;

   public RankListProtocol() {
      this.protocolId = 20006;
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      buffer.writeInt(this.pageSize);
      // The 10 is sent as a fixed int between pageSize and category.
      buffer.writeInt(10);
      buffer.writeByte(this.category);
      buffer.writeByte(this.mode);
      // Mode 1 falls through to default after writing its two ints, so both modes return the same
      // buffer. For mode 0 the request ends with the mode byte.
      switch(this.mode) {
      case 1:
         buffer.writeInt(this.param1);
         buffer.writeInt(this.param2);
      default:
         return buffer;
      }
   }

   public void setKindAndPage(byte newCategory, int newPageSize) {
      category = newCategory;
      pageSize = newPageSize;
      mode = 0;
   }

   public void setKindWithParams(byte newCategory, int newPageSize, int newParam1, int newParam2) {
      category = newCategory;
      pageSize = newPageSize;
      mode = 1;
      param1 = newParam1;
      param2 = newParam2;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      switch(stateCode) {
      case 1:
         this.kind = buffer.readByte();
         this.rank = buffer.readInt();
         this.totalCount = buffer.readInt();
         this.entryCount = buffer.readInt();
         ArrayList reports = new ArrayList();

         for(int index = 0; index < this.entryCount; ++index) {
            IntelReport report = new IntelReport(buffer, 2);
            reports.add(report);
         }

         if(this.entriesByType == null) {
            this.entriesByType = new HashMap();
         }

         // Entries are keyed by the category of the request, not the kind read back. Each reply
         // replaces that category's previous list, and the map is created on the first reply.
         this.entriesByType.put(Byte.valueOf(this.category), reports);
      default:
      }
   }
}

/*
 * Sends a count followed by ids as longs for protocol 20003. The response has nothing this class
 * reads; parsing only resets idCount to 1, so the next request falls back to the single-id form.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

import java.util.Iterator;
import java.util.List;

public class IdListRequestProtocol extends NetCommand {
   public int idCount;
   public long singleId;
   private List<Long> ids;

   public IdListRequestProtocol() {
      this.idCount = 1;
      this.protocolId = 20003;
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      buffer.writeInt(this.idCount);
      // With a count above 1, every id in the list is written, so ids must be set through
      // setIdList first. A count of 1 or less writes just singleId.
      if(this.idCount > 1) {
         Iterator iterator = ids.iterator();

         while(iterator.hasNext()) {
            Long id = (Long)iterator.next();
            buffer.writeLong(id.longValue());
         }
      } else {
         buffer.writeLong(this.singleId);
      }

      return buffer;
   }

   public void setIdList(int newIdCount, List<Long> newIds) {
      idCount = newIdCount;
      ids = newIds;
      // A one-element list is copied into singleId, because the single form writes singleId and
      // not the list.
      if(idCount == 1 && ids != null) {
         singleId = ids.get(0).longValue();
      }

   }

   public void setSingleId(long id) {
      singleId = id;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      idCount = 1;
      Logger.log("Prot", "doProtocol -------------------------------- " + protocolId);
      switch(stateCode) {
      case 1:
      default:
      }
   }
}

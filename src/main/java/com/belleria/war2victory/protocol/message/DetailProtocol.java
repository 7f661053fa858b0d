/*
 * Requests the detail of one event for protocol 20009 by sending a tab byte and an id long. The
 * reply is parsed into a new EventDetail whose body depends on a type byte. setRequest and
 * buildRequest share requestLock, so the tab and id written always come from the same setRequest
 * call. parseResponse and getDetail share a separate lock, so a reader waits until parsing ends
 * and gets a finished detail.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;

public class DetailProtocol extends NetCommand {
   private final Object lock = new Object();
   private final Object requestLock = new Object();
   private long id;
   private byte tab;
   private EventDetail detail;

   public DetailProtocol() {
      this.protocolId = 20009;
   }

   @Override
   public NetBuffer buildRequest() {
      synchronized(this.requestLock) {
         NetBuffer buffer = super.buildRequest();
         buffer.writeByte(this.tab);
         buffer.writeLong(this.id);
         return buffer;
      }
   }

   public void setRequest(byte newTab, long newId) {
      synchronized(this.requestLock) {
         tab = newTab;
         id = newId;
      }
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      synchronized(this.lock) {
         Logger.log("Prot", "doProtocol -------------------------------- " + this.protocolId);
         switch(this.stateCode) {
         case 1:
            // A new object per response means a detail already returned by getDetail is not
            // changed by later parsing.
            this.detail = new EventDetail();
            this.detail.title = buffer.readString();
            this.detail.description = buffer.readString();
            this.detail.type = buffer.readByte();
            // Type 0 carries five stock ints and type 1 an owner name and level. Types 2, 6, 7 and
            // 8 carry a counted list of name and count pairs. Types 3, 4, 5 and any other value
            // have no body.
            switch(this.detail.type) {
            case 0:
               this.detail.stock = new StockInfo();
               this.detail.stock.food = buffer.readInt();
               this.detail.stock.oil = buffer.readInt();
               this.detail.stock.steel = buffer.readInt();
               this.detail.stock.mineral = buffer.readInt();
               this.detail.stock.nuclear = buffer.readInt();
               break;
            case 1:
               this.detail.owner = new OwnerInfo();
               this.detail.owner.name = buffer.readString();
               this.detail.owner.level = buffer.readInt();
               break;
            case 2:
            case 6:
            case 7:
            case 8:
               this.detail.count = buffer.readInt();
               this.detail.entries = new ArrayList(this.detail.count);

               for(int index = 0; index < this.detail.count; ++index) {
                  EventEntry entry = new EventEntry();
                  entry.name = buffer.readString();
                  entry.count = buffer.readInt();
                  this.detail.entries.add(entry);
               }
            // The list cases fall through into these empty labels, which just leave the inner
            // switch.
            case 3:
            case 4:
            case 5:
            }

            // Every type ends with this int, including those with no body. For type 4 the reads
            // are title, description, type, then this value.
            this.detail.extra = buffer.readInt();
         default:
         }
      }
   }

   public EventDetail getDetail() {
      synchronized(this.lock) {
         return this.detail;
      }
   }
}

/*
 * Requests a page of unit items for protocol 20010 by sending side, kind and id, then parses a
 * total, a page index and a counted list of MailItem records. readLock pairs setRequest with
 * buildRequest, so the three request fields are written as one set. writeLock pairs parseResponse
 * with the getters, so a reader waits for a reply to finish.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;
import java.util.List;

public class UnitListProtocol extends NetCommand {
   private byte side;
   private byte kind;
   private int id;
   /**
    * Despite the names, readLock guards the request fields and writeLock guards the parsed reply.
    */
   private final Object readLock = new Object();
   private final Object writeLock = new Object();
   private int total;
   private int pageIndex;
   private int count;
   private List<MailItem> units;

   public UnitListProtocol() {
      this.protocolId = 20010;
   }

   @Override
   public NetBuffer buildRequest() {
      synchronized(this.readLock) {
         NetBuffer buffer = super.buildRequest();
         buffer.writeByte(this.side);
         buffer.writeByte(this.kind);
         buffer.writeInt(this.id);
         return buffer;
      }
   }

   public void setRequest(byte newSide, byte newKind, int newId) {
      synchronized(this.readLock) {
         side = newSide;
         kind = newKind;
         id = newId;
      }
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      synchronized(this.writeLock) {
         Logger.log("Prot", "doProtocol -------------------------------- " + this.protocolId);
         switch(this.stateCode) {
         case 1:
            this.total = buffer.readInt();
            this.pageIndex = buffer.readInt();
            this.count = buffer.readInt();
            // A new list per reply leaves any list returned earlier by getUnits unchanged.
            this.units = new ArrayList(this.count);

            for(int index = 0; index < this.count; ++index) {
               MailItem item = new MailItem();
               // Same layout as inbox mails: id, a type byte, six strings, then an int, read into
               // the names the move lists show.
               item.id = buffer.readLong();
               // Unlike inbox mails, whose type is set to 0, the type here comes from the stream.
               item.type = buffer.readByte();
               item.originName = buffer.readString();
               item.targetName = buffer.readString();
               item.unitName = buffer.readString();
               item.text = buffer.readString();
               item.sourceName = buffer.readString();
               item.extra = buffer.readString();
               item.unitLevel = buffer.readInt();
               this.units.add(item);
            }
         default:
         }
      }
   }

   public int getTotal() {
      synchronized(this.writeLock) {
         return this.total;
      }
   }

   public int getPageIndex() {
      synchronized(this.writeLock) {
         return this.pageIndex;
      }
   }

   public int getCount() {
      synchronized(this.writeLock) {
         return this.count;
      }
   }

   public List<MailItem> getUnits() {
      synchronized(this.writeLock) {
         return this.units;
      }
   }

   /**
    * Returns the side from the last setRequest call and takes neither lock.
    */
   public byte getSide() {
      return this.side;
   }
}

/*
 * Parses one event record per successful response for protocol 20012 and appends it to events. The
 * list is not cleared here, so records pile up across responses. The type byte decides which
 * fields follow.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

public class EventListProtocol extends NetCommand {
   public List<EventRecord> events = new ArrayList();

   public EventListProtocol() {
      this.protocolId = 20012;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      switch(stateCode) {
      case 1:
         EventRecord record = new EventRecord();
         record.type = buffer.readByte();
         // Type 2 is the only type sent without a time value.
         if(record.type != 2) {
            record.time = buffer.readLong();
         }

         // Types other than 1, 2 and 3 carry nothing after the time. For type 3 with status 2 and
         // positionFlag 0, the reads are type, time, status and flag only.
         switch(record.type) {
         case 1:
            record.name = buffer.readString();
            record.x = buffer.readInt();
            record.y = buffer.readInt();
            break;
         case 2:
            record.name = buffer.readString();
            record.armyId = buffer.readLong();
            break;
         case 3:
            record.status = buffer.readByte();
            record.positionFlag = buffer.readByte();
            // The name is present only when positionFlag is 1, and coordinates are absent when status
            // is 2.
            if(record.positionFlag == 1) {
               record.name = buffer.readString();
            }

            if(record.status != 2) {
               record.x = buffer.readInt();
               record.y = buffer.readInt();
            }
         }

         this.events.add(record);
      default:
      }
   }
}

/*
 * Requests a page of troop entries for protocol 19010 by sending a target id, a fixed 10 and a
 * category. It parses the entries and orders them by arrival, with state-2 entries moved to the
 * front. The result is stored in itemsByCategory under the requested category.
 */
package com.belleria.war2victory.protocol.message;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;

public class TroopListProtocol extends NetCommand {
   public byte category;
   public int total;
   public int itemCount;
   public SparseArray<ArrayList<ArmyEntry>> itemsByCategory;
   public int pageSize;
   public int targetId;

   public TroopListProtocol() {
      this.protocolId = 19010;
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      buffer.writeInt(this.targetId);
      buffer.writeInt(10);
      buffer.writeByte(this.category);
      return buffer;
   }

   public void setCategoryAndTarget(byte newCategory, int newTargetId) {
      category = newCategory;
      targetId = newTargetId;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      Logger.log("Prot", "doProtocol -------------------------------- " + protocolId);
      switch(stateCode) {
      case 1:
         total = buffer.readInt();
         pageSize = buffer.readInt();
         itemCount = buffer.readInt();
         // Entries are read into a working list that the sort below empties one entry at a time.
         ArrayList parsed = new ArrayList();

         for(int index = 0; index < itemCount; ++index) {
            ArmyEntry entry = new ArmyEntry(buffer);
            parsed.add(entry);
         }

         int remaining = parsed.size();
         ArrayList sorted;
         // An empty reply skips sorting and stores the empty working list as it is.
         if(remaining > 0) {
            sorted = new ArrayList(remaining);

            // repeatedly move the entry with the earliest arrival into the sorted list
            while(remaining > 0) {
               long earliest = ((ArmyEntry)parsed.get(0)).arrival;
               int earliestIndex = 0;

               // Using <= lets a later entry with the same arrival win, so among ties the highest
               // index is taken first. Arrivals 5, 3, 3 are moved out from original indices 2, 1,
               // then 0.
               for(int candidateIndex = 1; candidateIndex < remaining; ++candidateIndex) {
                  ArmyEntry candidate = (ArmyEntry)parsed.get(candidateIndex);
                  if(candidate.arrival <= earliest) {
                     earliest = candidate.arrival;
                     earliestIndex = candidateIndex;
                  }
               }

               ArmyEntry next = (ArmyEntry)parsed.get(earliestIndex);
               sorted.add(next);
               parsed.remove(earliestIndex);
               --remaining;
            }

            // entries in state 2 are moved to the front
            for(int index = 0; index < sorted.size(); ++index) {
               ArmyEntry entry = (ArmyEntry)sorted.get(index);
               if(entry.state == 2) {
                  sorted.remove(index);
                  sorted.add(0, entry);
               }
            }
         } else {
            sorted = parsed;
         }

         if(itemsByCategory == null) {
            itemsByCategory = new SparseArray();
         }

         // The byte category is widened to an int key; a later reply for the same category
         // replaces its list.
         itemsByCategory.put(category, sorted);
      default:
      }
   }
}

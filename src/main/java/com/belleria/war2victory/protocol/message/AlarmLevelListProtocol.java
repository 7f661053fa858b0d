/*
 * Reads a list of int levels for protocol 20005. When the state code is 1, a count is read, then
 * that many ints fill a new levels list. Any other state code leaves both count and levels
 * untouched.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;

public class AlarmLevelListProtocol extends NetCommand {
   public int count;
   public ArrayList<Integer> levels;

   public AlarmLevelListProtocol() {
      this.protocolId = 20005;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      Logger.log("Prot20005", "doProtocol -------------------------------- " + protocolId);
      switch(stateCode) {
      case 1:
         this.count = buffer.readInt();
         Logger.log("Prot20005", "Prot20005 收到 " + this.count + " 条情报");
         // A fresh list is built on each response, so a list a caller already holds does not
         // change. A negative count makes this constructor throw.
         this.levels = new ArrayList(this.count);

         for(int index = 0; index < this.count; ++index) {
            int level = buffer.readInt();
            Logger.log("Prot20005", "Prot20005 第 " + index + " 条情报的level是 " + level);
            this.levels.add(Integer.valueOf(level));
         }
      default:
      }
   }
}

/*
 * Reads one signed byte into alarmLevel for protocol 20001 when the state code is 1; the request
 * is whatever the base command builds.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

public class AlarmLevelProtocol extends NetCommand {
   public byte alarmLevel;

   public AlarmLevelProtocol() {
      this.protocolId = 20001;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      Logger.log("Prot", "doProtocol -------------------------------- " + protocolId);
      switch(stateCode) {
      case 1:
         alarmLevel = buffer.readByte();
         Logger.log("Prot", "alarmLevel -------------- " + alarmLevel);
      default:
      }
   }
}

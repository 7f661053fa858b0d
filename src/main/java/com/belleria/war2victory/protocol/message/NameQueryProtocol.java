/*
 * Sends an id as a long for protocol 20004 and, on state code 1, reads back one string into name.
 * The public id field must be set before the request is built.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

public class NameQueryProtocol extends NetCommand {
   public String name;
   public long id;

   public NameQueryProtocol() {
      this.protocolId = 20004;
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      buffer.writeLong(this.id);
      return buffer;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      Logger.log("Prot", "doProtocol -------------------------------- " + protocolId);
      switch(stateCode) {
      case 1:
         this.name = buffer.readString();
      default:
      }
   }
}

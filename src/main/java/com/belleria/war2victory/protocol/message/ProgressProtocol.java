/*
 * Sends an int type followed by a long value for protocol 20015, both set together by
 * setTypeAndValue. The response is logged, but no fields are read from it for any state code.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

public class ProgressProtocol extends NetCommand {
   public int type;
   public long value;

   public ProgressProtocol() {
      this.protocolId = 20015;
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      buffer.writeInt(this.type);
      buffer.writeLong(this.value);
      return buffer;
   }

   public void setTypeAndValue(int newType, long newValue) {
      type = newType;
      value = newValue;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      Logger.log("Prot", "doProtocol -------------------------------- " + protocolId);
      switch(stateCode) {
      case 1:
      default:
      }
   }
}

/*
 * Protocol 9008 sends one long timestamp, set through setTimestamp before buildRequest. Nothing is
 * read from the response.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class TimeProtocol extends NetCommand {
    
    public long timestamp;
    
    public TimeProtocol(){
        protocolId = 9008;
    }
    
    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        packet.writeLong(timestamp);
        return packet;
    }
    
    public void setTimestamp(long time) {
        timestamp = time;
    }
    
    @Override
    public void parseResponse(NetBuffer packet) {
       
    }
    

}

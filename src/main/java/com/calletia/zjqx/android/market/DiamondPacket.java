/*
 * Request and response for protocol 7, the diamond shop list. The request adds an int 1 and a
 * fixed code string to the base request. The response is parsed only for stateCode 1 and a state
 * byte of 1.
 */
package com.calletia.zjqx.android.market;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class DiamondPacket extends NetCommand{
    
    public String title;
    public ArrayList<DiamondGoods> items;
    public int itemCount;
    public byte state;
    
    public DiamondPacket () {
        protocolId = 7;
        items = new ArrayList<DiamondGoods>();
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer request = super.buildRequest();
        request.writeInt(1);
        request.writeString("002060000");
        return request;
    }

    @Override
    public void parseResponse(NetBuffer response_buff) {
        switch (stateCode) {
        case 1:
            state =response_buff.readByte();
            if(state ==1){
                title = response_buff.readString();
                itemCount = response_buff.readInt();
                // Cleared before refilling, so a repeated parse replaces the list; when state is
                // not 1, title, itemCount and items keep their earlier values.
                items.clear();
                for (int i = 0; i < itemCount; i++) {
                    DiamondGoods item = new DiamondGoods();
                    item.readFrom(response_buff);
                    items.add(item);
                }
            }
            break;
        default:
            break;
        }
    }
}

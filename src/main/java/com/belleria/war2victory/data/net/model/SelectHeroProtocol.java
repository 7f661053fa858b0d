/*
 * Protocol 15010 sends a mode byte and, when a list is set, a count-prefixed list of int ids. A
 * success response reads a mode byte and, for mode 1, a name.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class SelectHeroProtocol extends NetCommand {

    private ArrayList<Integer> ids;
    public byte mode;
    public String name;

    public SelectHeroProtocol() {
        protocolId = 15010;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        packet.writeByte(mode);
        // With no list set, only the mode byte is written and no count is sent.
        if (ids != null) {
            packet.writeInt(ids.size());
            for (Integer id : ids) {
                packet.writeInt(id.intValue());
            }
        }
        return packet;
    }

    /**
     * Keeps the caller's list reference, so changes to that list before buildRequest are what gets
     * sent.
     */
    public void setFields(byte type, ArrayList<Integer> army) {
        mode = type;
        ids = army;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        switch (stateCode) {
        case 1:
            // The response overwrites the mode that was sent.
            mode = packet.readByte();
            if (mode == 1) {
                name = packet.readString();
            }
            break;
        default:
            break;
        }
    }

}

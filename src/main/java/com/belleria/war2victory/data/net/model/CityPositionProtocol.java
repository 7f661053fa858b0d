/*
 * Protocol 15011 sends a map position. A success response (stateCode 1) fills a flag, the returned
 * position, a turn, a field state and a count-prefixed list of units read in their short form.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;

public class CityPositionProtocol extends NetCommand {

    public byte flag;
    public int posX;
    public int posY;
    public int turn;
    public byte fieldState;
    public int unitCount;
    public ArrayList<UnitEntry> units;

    public CityPositionProtocol() {
        protocolId = 15011;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        packet.writeInt(posX);
        packet.writeInt(posY);
        return packet;
    }

    /**
     * Call this before building the request, since buildRequest writes posX and posY.
     */
    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        Logger.log("Prot15011", "doProtocol -------------------------------- "
                + protocolId);
        switch (stateCode) {
        case 1:
            flag = packet.readByte();
            // A success response overwrites the requested position with the one the server sends
            // back.
            posX = packet.readInt();
            posY = packet.readInt();
            turn = packet.readInt();
            fieldState = packet.readByte();
            unitCount = packet.readInt();
            Logger.log("Prot15011", "fieldState -------------------------------- "
                    + fieldState);
            // units is replaced on each success. With any other stateCode, it and the other fields
            // keep their earlier values.
            units = new ArrayList<UnitEntry>();
            for (int i = 0; i < unitCount; i++) {
                UnitEntry unit = new UnitEntry();
                // readSimple reads the shorter unit layout, which has no count, total, time or
                // extra.
                unit.readSimple(packet);
                units.add(unit);
            }
            break;
        default:
            break;
        }
    }
}

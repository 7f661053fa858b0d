/*
 * Protocol 9006 reads, on success, a nick string and then a count-prefixed list of strings into
 * names.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class NameListProtocol extends NetCommand {

    public int count;
    public String nick;
    public ArrayList<String> names;
    public String name;

    public NameListProtocol() {
        protocolId = 9006;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        switch (stateCode) {
        case 1:
            nick = packet.readString();
            count = packet.readInt();
            names = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                // name is left holding the last string read, or its earlier value when count is
                // zero.
                name = packet.readString();
                names.add(name);
            }
            break;
        default:
            break;
        }
    }
}

/*
 * Creates network commands by type and keeps one instance per type in a static SparseArray shared
 * by all factories. Only type 7 yields a packet, a DiamondPacket; any other type returns null and
 * is not cached, so later calls run the switch again.
 */
package com.calletia.zjqx.android.market;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.core.PacketRegistry;

public class PacketFactory implements PacketRegistry.Factory {

    protected static final SparseArray<NetCommand> packetCache = new SparseArray<NetCommand>(32);


    @Override
    public NetCommand createPacket(int packetType) {
        NetCommand packet = packetCache.get(packetType);
        if (packet == null) {
            switch (packetType) {
            // diamond shop command
            case 7:
                packet = new DiamondPacket();
                break;

            }

            if (packet != null) {
                packetCache.put(packetType, packet);
            }
        }

        return packet;
    }

}

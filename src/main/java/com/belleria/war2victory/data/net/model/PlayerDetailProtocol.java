/*
 * Protocol 15016 looks up a player by map position. The request writes posX and posY. A success
 * response (stateCode 1) reads profile fields, an optional extra block flagged by hasExtra, a
 * count-prefixed list of PlayerSubEntry items and a count-prefixed list of heroes in the full
 * UnitEntry layout. When the extra block is present, it is added to items as one more entry, so
 * callers find it with the rest.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;

public class PlayerDetailProtocol extends NetCommand {

    public byte kind;
    public String allianceName;
    public String playerName;
    public int posX;
    public int posY;
    /**
     * Stays 0 until the first success response. After that it holds the local clock time, in
     * milliseconds, when that response was parsed.
     */
    public long receiveTime = 0;
    public int level;
    public int vip;
    public int power;
    public int id;
    public int rank;
    public double score;
    public byte hasExtra;
    public String guild;
    public int extraA;
    public int extraB;
    public String extraName;
    public int extraC;
    public String extraDesc;

    public int itemCount;
    public ArrayList<PlayerSubEntry> items;
    public int heroCount;
    public ArrayList<UnitEntry> heroes;

    public PlayerDetailProtocol() {
        protocolId = 15016;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        packet.writeInt(posX);
        packet.writeInt(posY);
        return packet;
    }

    /**
     * Set this before building the request, which writes both values.
     */
    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        Logger.log("Prot15016", "doProtocol -------------------------------- "
                + protocolId);
        if (stateCode == 1) {
            receiveTime = System.currentTimeMillis();
            allianceName = packet.readString();
            playerName = packet.readString();
            // The response overwrites the requested position with the one the server returns.
            posX = packet.readInt();
            posY = packet.readInt();
            level = packet.readInt();
            power = packet.readInt();
            kind = packet.readByte();
            vip = packet.readInt();
            guild = packet.readString();
            id = packet.readInt();
            rank = packet.readInt();
            score = packet.readDouble();
            hasExtra = packet.readByte();
            // The five extra fields are read only when hasExtra equals 1. Any other value skips
            // them, and they keep values from an earlier response.
            if (hasExtra == 1) {
                extraA = packet.readInt();
                extraB = packet.readInt();
                extraName = packet.readString();
                extraC = packet.readInt();
                extraDesc = packet.readString();
            }
            itemCount = packet.readInt();
            items = new ArrayList<PlayerSubEntry>();
            for (int i = 0; i < itemCount; i++) {
                PlayerSubEntry item = new PlayerSubEntry();
                item.read(packet);
                items.add(item);
            }
            // the extra block is appended as one more item
            if (hasExtra == 1) {
                // itemCount is raised so it stays equal to items.size(). Example: 3 items on the
                // wire plus the extra gives itemCount 4 and four list entries.
                itemCount++;
                PlayerSubEntry extra = new PlayerSubEntry();
                // The extra item takes the player id and maps extraA to kind, extraB to value and
                // extraC to count.
                extra.id = id;
                extra.value = extraB;
                extra.kind = extraA;
                extra.count = extraC;
                extra.desc = extraDesc;
                extra.name = extraName;
                extra.visible = true;
                items.add(extra);
            }
            heroCount = packet.readInt();
            heroes = new ArrayList<UnitEntry>();
            for (int i = 0; i < heroCount; i++) {
                UnitEntry unit = new UnitEntry();
                // Heroes use the full read, unlike the readSimple call in CityPositionProtocol.
                unit.read(packet);
                heroes.add(unit);
            }
        }
    }
}

/*
 * Asks the server for city information in a chosen mode and reads back a main city id, its level
 * and a list of cities. The request writes the constant 10 and the mode, which starts at 1 until
 * setMode changes it. On stateCode 1, the response is read in the order cityId, level, count, then
 * count CityEntry records.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 城市信息
 *
 *   REQUEST:
 *   int 10, int mode
 *   REPONSE:<br>
 * 个人主城id <br>
 * 个人主城等级 <br>
 * n 自身所有城市 <br>
 *  N*CityEntry<br>
 */
public class CityInfoMessage extends NetCommand {

    private int mode;
    public int cityId;
    public int level;

    public int count;
    public ArrayList<CityEntry> cities;

    public CityInfoMessage() {
        this.mode = 1;

        this.protocolId = 5013;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buff = super.buildRequest();
        buff.writeInt(10);
        buff.writeInt(this.mode);
        return buff;
    }

    public void setMode(int tag) {
        this.mode = tag;
    }

    /**
     * Each entry reads itself from the shared buffer in sequence. With count 2, for example, two
     * CityEntry.read calls consume the bytes one after the other. Any other stateCode leaves the
     * fields untouched.
     */
    @Override
    public void parseResponse(NetBuffer buff) {
         switch (this.stateCode) {
             case 1:
                 this.cityId = buff.readInt();
                 this.level = buff.readInt();
                 this.count = buff.readInt();
                 this.cities = new ArrayList<>(count);
                 for (int m = 0; m < count; m++) {
                     CityEntry city = new CityEntry();
                     city.read(buff);
                     this.cities.add(city);
                 }
                 break;
         }
    }
}

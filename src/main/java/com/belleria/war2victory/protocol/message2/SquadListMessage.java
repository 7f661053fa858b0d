/*
 * Manages three squad slots, keyed by the bytes 0 to 2, and sends or updates one slot at a time.
 * Every slot starts as a SquadData with group type 1. buildRequest hands off to the slot chosen by
 * setSlot. A response names its slot in its first byte, and that SquadData then reads the rest.
 * Selection fields are recorded by setSelection and cleared by reset.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.HashMap;

/**
 * 部队编队信息请求
 */
public class SquadListMessage extends NetCommand {
    private int slot;
    private String label;

    private int selectedGroup = -1;
    public int selectedIndex;
    public HashMap<Byte, SquadData> squads;

    public SquadListMessage() {

        this.slot = 0;
        this.label = "";

        this.protocolId = 5008;
        this.squads = new HashMap<>(3);
        for (byte i = 0; i < 3; i++) {
            this.squads.put(i, new SquadData(1));
        }
    }

    @Override
    public NetBuffer buildRequest() {
        // The cast to byte matters: the keys are Byte, and an int would box to Integer and miss
        // every key. The slot must be 0 to 2, or get returns null and the call throws.
        return this.squads.get((byte) this.slot).buildRequest(this.protocolId, (byte) this.slot);
    }

    public void setGroupTypeAt(byte index, int type) {
        this.squads.get(index).setGroupType(type);
    }

    public void setSlot(int index) {
        this.slot = index;
    }

    public void setSelection(int index, int unitIndex) {
        this.selectedGroup = index;
        this.selectedIndex = unitIndex;
        this.label = "";
    }

    @Override
    public void parseResponse(NetBuffer buff) {

        // Slot goes back to 0 on every response, so the next request targets squad 0 unless
        // setSlot is called again.
        this.slot = 0;
        switch (this.stateCode) {
            case 1:
                byte index = buff.readByte();
                // The index comes from the response. A byte outside 0 to 2 finds no squad, and the
                // read that follows would throw.
                SquadData squadData = this.squads.get(index);
                squadData.read(buff);
                squadData.index = index;
                byte index2 = (byte) (index + 1);
                break;
        }
    }

    public void reset() {
        this.selectedGroup = -1;
        this.label = "";
        this.selectedIndex = -1;
    }
}

package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Members of the alliance (5032).
 */
public class AllianceDefenceData extends NetCommand {
    public int count;
    public int officerCount;
    public ArrayList<AllianceOfficer> officers = new ArrayList<AllianceOfficer>();

    public AllianceDefenceData() {
        protocolId = 5032;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        count = buffer.readInt();
        officers.clear();
        for (int i = 0; i < count; i++) {
            AllianceOfficer officer = new AllianceOfficer();
            officer.read(buffer);
            officers.add(officer);
        }
        officerCount = count;
    }
}

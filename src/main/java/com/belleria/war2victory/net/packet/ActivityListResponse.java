/*
 * Parses the list of open activities. On state code 1 it clears the list and refills it with as
 * many ActivityData records as the leading count gives, and each record reads its own fields in
 * turn.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The activities open now (22001).
 */
public class ActivityListResponse extends NetCommand {
    public ArrayList<ActivityData> activities = new ArrayList<ActivityData>();

    public ActivityListResponse() {
        protocolId = 22001;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        activities.clear();
        // A count of zero or less leaves the list empty.
        for (int i = buffer.readInt(); i > 0; i--) {
            ActivityData data = new ActivityData();
            data.read(buffer);
            activities.add(data);
        }
    }
}

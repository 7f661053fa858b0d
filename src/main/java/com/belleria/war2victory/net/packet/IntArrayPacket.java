package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Fetches int array for 22009.
 */
public class IntArrayPacket extends NetCommand {
    /**
     * Int count.
     */
    public int count;

    /**
     * Int values.
     */
    public int[] values;

    public IntArrayPacket() {
        // Protocol id.
        protocolId = 22009;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {
        // Only state 1 is parsed. Other states keep the previous count and values.
        switch (this.stateCode) {
            case 1:
                count = buffer.readInt();
                // A negative count makes this allocation throw NegativeArraySizeException.
                values = new int[count];

                for (int i = 0; i < count; i++) {
                    values[i] = buffer.readInt();
                }

                break;
        }
    }
}

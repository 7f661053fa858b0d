/*
 * Protocol 15012 sends a list of int codes and, on success, reads one string back into text.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class TextCodesProtocol extends NetCommand {

    private int[] codes;
    public String text;

    public TextCodesProtocol() {
        protocolId = 15012;
    }

    /**
     * Keeps the caller's array reference, so changes to that array before buildRequest are what
     * gets sent.
     */
    public void setCodes(int[] codes) {
        this.codes = codes;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        // The int list is prefixed with its length, so codes {4, 7} writes 2, 4, 7. setCodes must
        // have run first.
        packet.writeInt(codes.length);
        for (int i = 0; i < codes.length; i++) {
            packet.writeInt(codes[i]);
        }
        return packet;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        switch (stateCode) {
        case 1:
            // Any stateCode other than 1 leaves text at its earlier value.
            text = packet.readString();
            break;
        default:
            break;
        }
    }
}

/*
 * A request and response command. request stores the activity id and sub-type that buildRequest
 * appends after the base request. parseResponse decodes one page into an Info and caches it under
 * the id the reply carries. The cache persists across calls, so getInfo returns the latest page
 * for an activity, or null for one never received.
 */
package com.belleria.war2victory.net.packet;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Page of one activity; replies are kept per activity id.
 */
public class ActivityDetailResponse extends NetCommand {
    private final SparseArray<Info> infos = new SparseArray<Info>();
    private int activityId;
    private int subType;

    public ActivityDetailResponse() {
        protocolId = 22002;
    }

    public void request(int activityId, int subType) {
        this.activityId = activityId;
        this.subType = subType;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(activityId);
        buffer.writeInt(subType);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        // Only state code 1 is parsed; other replies leave the cache untouched.
        if (stateCode != 1) {
            return;
        }
        Info info = new Info();
        info.id = buffer.readInt();
        info.type = buffer.readInt();
        info.displayMode = buffer.readByte();
        // The count read first gives how many string parts follow; zero or a negative count reads
        // none.
        for (int i = buffer.readInt(); i > 0; i--) {
            info.html.parts.add(buffer.readString());
        }
        // The key is the id from the reply, not the requested activityId, and a repeated id
        // replaces the older page.
        infos.put(info.id, info);
    }

    public Info getInfo(int activityId) {
        return infos.get(activityId);
    }

    public class Info {
        public int id;
        public int type;
        public byte displayMode;
        public HtmlText html = new HtmlText();
    }

    /**
     * The page's HTML, sent in parts.
     */
    public class HtmlText {
        public ArrayList<String> parts = new ArrayList<String>();

        /**
         * Joins the parts in received order with no separator; for example, parts "<p>a" and
         * "b</p>" give "<p>ab</p>".
         */
        public String build() {
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                builder.append(part);
            }
            return builder.toString();
        }
    }
}

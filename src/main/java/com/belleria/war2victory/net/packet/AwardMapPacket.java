package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Fetches awards for 22017.
 */
public class AwardMapPacket extends NetCommand {

    /**
     * Awards.
     */
    public HashMap<Integer, Award> awards;

    /**
     * Sent in the request, then overwritten by the id that ends the response.
     */
    public int groupId;

    public AwardMapPacket() {
        // Protocol id.
        protocolId = 22017;
        this.awards = new HashMap<Integer, Award>();
    }

    /**
     * Fetches an award.
     *
     * @param id Group id.
     *
     * @return The award.
     */
    public Award getAward(int id) {
        // For an unknown id this returns a fresh award with an empty items list. It is not stored
        // in the map, so changes to it are lost.
        Award p;

        if (this.awards.containsKey(id)) {
            p = this.awards.get(id);
        } else {
            p = new Award();
            p.awardId = 0;
            p.rarity = 0;
            p.name = "";
        }

        return p;
    }

    /**
     * Builds the request.
     *
     * @return The request buffer.
     */
    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(this.groupId);
        return buffer;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {
        Award data = new Award();
        data.name = buffer.readString();
        data.rarity = buffer.readByte();

        // rarity is the number of items.
        for (int i = 0; i < data.rarity; i++) {
            AwardItem itemA = new AwardItem();
            itemA.itemId = buffer.readInt();
            itemA.label = buffer.readString();
            itemA.kind = buffer.readByte();
            itemA.entries = new ArrayList<CommandEntry>();

            // kind is the number of entries in this item.
            for (int j = 0; j < itemA.kind; j++) {
                CommandEntry clothingA = new CommandEntry();
                clothingA.label = buffer.readString();
                clothingA.iconUrl = buffer.readString();
                clothingA.level = buffer.readInt();
                clothingA.count = buffer.readInt();
                itemA.entries.add(clothingA);
            }

            itemA.start = buffer.readLong();
            itemA.end = buffer.readLong();
            itemA.priority = buffer.readByte();
            data.items.add(itemA);
        }

        // The group id follows the items on the wire. It replaces the requested id, so the award
        // is keyed by the response's id, and the next request sends that id unless setGroupId is
        // called again.
        this.groupId = buffer.readInt();
        // Ascending by priority. The sort is stable, so items with equal priority keep wire order.
        Collections.sort(data.items, new AwardComparator());

        if (this.awards.containsKey(this.groupId)) {
            this.awards.remove(this.groupId);
        }

        awards.put(this.groupId, data);
    }

    /**
     * Sets the group id.
     *
     * @param groupId The group id.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Award struct.
     */
    public class Award {
        /**
         * Id.
         */
        public int awardId;

        /**
         * Rarity.
         */
        public byte rarity;

        /**
         * Name.
         */
        public String name;

        /**
         * Items.
         */
        public ArrayList<AwardItem> items;

        public Award() {
            // Always present, so callers can iterate items even on a placeholder award.
            this.items = new ArrayList<AwardItem>();
        }
    }

    /**
     * Award item struct.
     */
    public class AwardItem {
        /**
         * Item id.
         */
        public int itemId;

        /**
         * Kind.
         */
        public byte kind;

        /**
         * Label.
         */
        public String label;

        /**
         * Priority.
         */
        public byte priority;

        /**
         * Start.
         */
        public long start;

        /**
         * End.
         */
        public long end;

        /**
         * Entries.
         */
        public ArrayList<CommandEntry> entries;
    }

    /**
     * Award comparator.
     */
    public class AwardComparator implements Comparator {
        /**
         * Compares two awards.
         *
         * @param a Award A.
         * @param b Award B.
         *
         * @return Comparison value.
         */
        public int compareAwards(AwardItem a, AwardItem b) {
            // Returns -1, 0 or 1 by priority alone.
            int val = 0;

            if (a.priority > b.priority) {
                val = 1;
            } else if (a.priority < b.priority) {
                val = -1;
            }

            return val;
        }

        /**
         * Compares two objects.
         *
         * @param a Object A.
         * @param b Object B.
         *
         * @return Comparison value.
         */
        @Override
        public int compare(Object a, Object b) {
            return compareAwards((AwardItem) a, (AwardItem) b);
        }
    }
}

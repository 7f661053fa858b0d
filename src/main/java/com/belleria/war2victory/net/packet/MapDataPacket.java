package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fetches map data for 22019.
 */
public class MapDataPacket extends NetCommand {
    /**
     * Title.
     */
    public String title;

    /**
     * Description.
     */
    public String description;

    /**
     * Rank.
     */
    public int rank;

    /**
     * Level.
     */
    public int level;

    /**
     * Unit count.
     */
    public int unitCount;

    /**
     * Units.
     */
    public ArrayList<ActivityGroup> units = new ArrayList<ActivityGroup>();

    /**
     * Kind.
     */
    public byte kind;

    /**
     * Count.
     */
    public byte count;

    /**
     * Entries.
     */
    public ArrayList<RewardItem> entries = new ArrayList<RewardItem>();

    public MapDataPacket() {
        // Protocol id.
        protocolId = 22019;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {
        // kind decides whether a reward list comes before the title.
        this.kind = buffer.readByte();

        // Only kind 0 sends entries. For any other kind, count and entries keep the values from
        // the previous parse.
        if (this.kind == 0) {
            this.count = buffer.readByte();
            this.entries.clear();

            for (int i = 0; i < this.count; i++) {
                RewardItem itemA = new RewardItem();
                itemA.parseDetail(buffer);
                this.entries.add(itemA);
            }
        }

        this.title = buffer.readString();
        this.description = buffer.readString();
        this.rank = buffer.readInt();
        this.level = buffer.readInt();
        this.unitCount = buffer.readInt();

        // units are cleared on every parse, unlike entries.
        this.units.clear();

        for (int i = 0; i < this.unitCount; i++) {
            ActivityGroup groupA = new ActivityGroup();
            groupA.groupId = buffer.readInt();
            groupA.kind = buffer.readByte();
            groupA.title = buffer.readString();
            groupA.itemCount = buffer.readByte();
            groupA.items = new ArrayList<RewardItem>();

            for (int j = 0; j < groupA.itemCount; j++) {
                RewardItem subItem = new RewardItem();
                subItem.parseDetail(buffer);
                groupA.items.add(subItem);
            }

            // The group is added before start and end are read. The same object is filled in
            // afterwards.
            this.units.add(groupA);
            groupA.start = buffer.readLong();
            groupA.end = buffer.readLong();
            // The windows read the same values as the group's id, state, progress, target and
            // rewards.
            groupA.id = groupA.groupId;
            groupA.state = groupA.kind;
            groupA.progress = groupA.start;
            groupA.target = groupA.end;
            groupA.count = groupA.itemCount;
            groupA.rewards = groupA.items;
        }

        // Ascending by the key computed in compareUnits. Units with equal keys keep wire order.
        Collections.sort(this.units, new UnitComparator());
    }

    /**
     * Unit comparator.
     */
    public class UnitComparator implements Comparator {
        /**
         * Compares two units.
         *
         * @param a Unit A.
         * @param b Unit B.
         *
         * @return Comparison value.
         */
        public int compareUnits(ActivityGroup a, ActivityGroup b) {
            int value;
            // State 1 maps to 2 and any other state to its absolute value. So states 0, 1, 2 and -3
            // give keys 0, 2, 2 and 3, and states 1 and 2 sort together.
            int itemOrder = (a.state == (byte) 0x01 ? a.state + 1 : Math.abs(a.state));
            int itemOrderA = (b.state == (byte) 0x01 ? b.state + 1 : Math.abs(b.state));
            value = itemOrder - itemOrderA;
            return value;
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
            return compareUnits((ActivityGroup) a, (ActivityGroup) b);
        }
    }
}

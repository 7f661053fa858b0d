package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fetches sorted items for 22012.
 */
public class SortedItemListPacket extends NetCommand {
    /**
     * Title.
     */
    public String name;

    /**
     * Item count.
     */
    public int count;

    /**
     * Items.
     */
    public ArrayList<SortedItem> items;

    /**
     * Flag.
     */
    public byte flag;

    public SortedItemListPacket() {
        // Protocol id.
        protocolId = 22012;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {
        this.name = buffer.readString();
        // A signed byte, so a zero or negative count gives an empty list.
        this.count = buffer.readByte();

        if (this.items != null) {
            this.items.clear();
        }

        // Rebuilt on every parse so items from an earlier response never mix in.
        this.items = new ArrayList<SortedItem>();

        for (int i = 0; i < this.count; i++) {
            SortedItem p = new SortedItem();
            p.value = buffer.readByte();
            // value is the sub-item count. A negative value makes the ArrayList constructor throw
            // IllegalArgumentException.
            p.subItems = new ArrayList<RewardItem>(p.value);

            for (int j = 0; j < p.value; j++) {
                RewardItem subItem = new RewardItem();
                subItem.parseDetail(buffer);
                p.subItems.add(subItem);
            }

            p.priority = buffer.readByte();
            // Keeps the wire position, because the sort below reorders the list.
            p.order = i;
            this.items.add(p);
        }

        // Ascending by priority. Collections.sort is stable, so equal priorities keep wire order.
        // For example, priorities 2, 1, 2 end up in the order 1, 0, 2.
        Collections.sort(this.items, new ItemComparator());
        // Sorting only touches the list, so this byte is still next in the buffer.
        this.flag = buffer.readByte();
    }

    /**
     * Item comparator.
     */
    public class ItemComparator implements Comparator {
        /**
         * Compares two items.
         *
         * @param a Item A.
         * @param b Item B.
         *
         * @return Comparison value.
         */
        public int compareItems(SortedItem a, SortedItem b) {
            // Returns -1, 0 or 1 by priority alone. order is not compared.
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
            return compareItems((SortedItem) a, (SortedItem) b);
        }
    }

    /**
     * Sorted item struct.
     */
    public class SortedItem {
        /**
         * Value.
         */
        public int value;

        /**
         * Priority.
         */
        public byte priority;

        /**
         * Order.
         */
        public int order;

        /**
         * Sub items.
         */
        public ArrayList<RewardItem> subItems;
    }
}

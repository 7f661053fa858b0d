/*
 * Requests the action data of one group under protocol 22016 and caches each parsed reply in a map
 * keyed by group id. A caller sets groupId, and the request sends it as one int. parseResponse
 * decodes a title, a list of groups each holding condition steps, and, when at least one group
 * exists, a list of reward entries, then stores the result under the same groupId. getAction reads
 * that cache and returns an empty record for ids not yet loaded. The reply does not carry the
 * group id, so groupId must stay unchanged between sending a request and parsing its reply.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches actions for 22016.
 */
public class ActionMapPacket extends NetCommand {

    /**
     * Actions.
     */
    public HashMap<Integer, ActionRecord> actions;

    /**
     * Key that parseResponse stores its result under and the only value the request sends; set it
     * through setGroupId before sending.
     */
    public int groupId;

    public ActionMapPacket() {
        // Protocol id.
        protocolId = 22016;
        // The map is created once and reused across replies, so records for earlier group ids stay
        // cached while new ones are added.
        this.actions = new HashMap<Integer, ActionRecord>();
    }

    /**
     * Fetches an action.
     *
     * @param id Group id.
     *
     * @return The action.
     */
    public ActionRecord getAction(int id) {
        ActionRecord p;

        // A miss builds a fresh record with zero fields, an empty title and empty lists; it is not
        // put into the map, so changes made to it are not kept.
        if (this.actions.containsKey(id)) {
            p = this.actions.get(id);
        } else {
            p = new ActionRecord();
            p.recordId = 0;
            p.rank = 0;
            p.title = "";
            p.activeIndex = 0;
            p.flags = 0;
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
        // The reply is read strictly in order: title, group count, the groups with their steps,
        // then the reward list; any change to the layout must keep this order or every later field
        // shifts.
        ActionRecord p = new ActionRecord();
        p.title = buffer.readString();
        p.rank = buffer.readByte();

        // Each group's stepIndex is one more than the previous group's kind, and the first group's
        // is 1; with kinds 3 and 5 the stepIndex values are 1 and 4. The byte cast wraps a kind of
        // 127 to -128.
        byte sum = 1;

        for (int i = 0; i < p.rank; i++) {
            ActionGroup groupA = new ActionGroup();
            groupA.stepIndex = sum;
            groupA.kind = buffer.readByte();
            sum = (byte) (groupA.kind + 1);
            groupA.mode = buffer.readByte();
            groupA.conditions = new ArrayList<ActionGroup.ActionStep>();

            // mode is the number of condition steps that follow for this group; a zero or negative
            // mode reads none.
            for (int j = 0; j < groupA.mode; j++) {
                ActionGroup.ActionStep stepA = groupA.new ActionStep();
                stepA.key = buffer.readString();
                stepA.value = buffer.readString();
                stepA.min = buffer.readInt();
                stepA.max = buffer.readInt();
                groupA.conditions.add(stepA);
            }

            p.steps.add(groupA);
        }

        // The reward list is present only when at least one group was read; with a rank of zero or
        // below, flags and activeIndex stay 0 and no further bytes are consumed.
        if (p.rank > 0) {
            // -1 means the current player has no entry; a match replaces it with that entry's
            // 1-based position, and with several matches the last one wins.
            p.activeIndex = -1;
            p.flags = buffer.readShort();

            for (int j = 0; j < p.flags; j++) {
                ActionItem itemA = new ActionItem();
                itemA.stamp = buffer.readLong();
                itemA.label = buffer.readString();
                itemA.typeId = buffer.readInt();
                itemA.detail = buffer.readString();
                itemA.level = buffer.readByte();
                itemA.cost = buffer.readInt();
                itemA.amount = buffer.readInt();

                // Marks the entry that belongs to the current player.
                if (SessionState.playerId == itemA.stamp) {
                    p.activeIndex = (j + 1);
                }

                itemA.expire = buffer.readLong();
                // serial is the 1-based position in the reply, so the third entry gets 3.
                itemA.serial = (j + 1);
                p.rewards.add(itemA);
            }
        }

        // Any earlier record for this group id is replaced by the new one; recordId is never read
        // from the reply, so it stays 0.
        if (this.actions.containsKey(this.groupId)) {
            this.actions.remove(this.groupId);
        }

        actions.put(this.groupId, p);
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
     * Action group struct.
     */
    public class ActionGroup {
        /**
         * Step index.
         */
        public byte stepIndex;

        /**
         * Kind.
         */
        public byte kind;

        /**
         * Mode.
         */
        public byte mode;

        /**
         * Conditions.
         */
        public ArrayList<ActionStep> conditions;

        /**
         * Condition step struct.
         */
        public class ActionStep {
            /**
             * Key.
             */
            public String key;

            /**
             * Value.
             */
            public String value;

            /**
             * Min.
             */
            public int min;

            /**
             * Max.
             */
            public int max;
        }
    }

    /**
     * Action item struct.
     */
    public class ActionItem {
        /**
         * Stamp.
         */
        public long stamp;

        /**
         * Label.
         */
        public String label;

        /**
         * Type id.
         */
        public int typeId;

        /**
         * Detail.
         */
        public String detail;

        /**
         * Level.
         */
        public byte level;

        /**
         * Cost.
         */
        public int cost;

        /**
         * Amount.
         */
        public int amount;

        /**
         * Serial.
         */
        public int serial;

        /**
         * Expire.
         */
        public long expire;
    }

    /**
     * Action record struct.
     */
    public class ActionRecord {
        /**
         * Record id.
         */
        public int recordId;

        /**
         * Rank.
         */
        public byte rank;

        /**
         * Title.
         */
        public String title;

        /**
         * Flags.
         */
        public short flags;

        /**
         * Steps.
         */
        public ArrayList<ActionGroup> steps;

        /**
         * Rewards.
         */
        public ArrayList<ActionItem> rewards;

        /**
         * Active index.
         */
        public int activeIndex;

        public ActionRecord() {
            this.steps = new ArrayList<ActionGroup>();
            this.rewards = new ArrayList<ActionItem>();
        }
    }
}

/*
 * Requests the records of one group under protocol 22014 and caches each parsed reply in a map
 * keyed by group id. setGroupId sets the id sent in the request and also the key the reply is
 * stored under, since the reply does not carry it, so the id must stay unchanged until the reply
 * is parsed. Each reply holds a title, a byte count of sections, and for each section a byte count
 * of slots followed by the section's own fields. getRecord reads the cache and returns an empty
 * record for ids not yet loaded.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches records for 22014.
 */
public class RecordMapPacket extends NetCommand {

    /**
     * Records.
     */
    public HashMap<Integer, Record> records;

    /**
     * Sent in the request and used as the storage key in parseResponse.
     */
    public int groupId;

    public RecordMapPacket() {
        // Protocol id.
        protocolId = 22014;
        // One map for the life of the packet, so replies for different group ids accumulate.
        this.records = new HashMap<Integer, Record>();
    }

    /**
     * Fetches a record.
     *
     * @param id Group id.
     *
     * @return The record.
     */
    public Record getRecord(int id) {
        Record p;

        // A miss returns a new record with an empty title and no sections; it is not stored in the
        // map, so changes to it are not kept.
        if (this.records.containsKey(id)) {
            p = this.records.get(id);
        } else {
            p = new Record();
            // recordId is not read from the reply either, so parsed records also hold 0 here.
            p.recordId = 0;
            p.title = "";
            p.level = 0;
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
     * Sets the group id.
     *
     * @param groupId The group id.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {
        Record p = new Record();
        p.title = buffer.readString();
        // level is the number of sections that follow; zero or a negative byte reads none and
        // leaves sections empty.
        p.level = buffer.readByte();

        for (int i = 0; i < p.level; i++) {
            Section sectionA = new Section();
            sectionA.sectionId = buffer.readInt();
            sectionA.type = buffer.readByte();
            sectionA.slots = new ArrayList<Slot>();

            // type is the number of slots in this section; zero or a negative byte reads no slots.
            for (int j = 0; j < sectionA.type; j++) {
                Slot slotA = new Slot();
                slotA.itemId = buffer.readInt();
                slotA.itemName = buffer.readString();
                slotA.description = buffer.readString();
                slotA.amount = buffer.readInt();
                slotA.extra = buffer.readInt();
                slotA.kind = buffer.readByte();

                // Only kinds 7 and 9 carry this extra int; for any other kind quantity stays 0,
                // and reading it anyway would shift every later field.
                if (slotA.kind == 7 || slotA.kind == 9) {
                    slotA.quantity = buffer.readInt();
                }

                sectionA.slots.add(slotA);
            }

            // These section fields follow all of the section's slots, so they can only be read
            // once the slot loop has consumed its bytes.
            sectionA.score = buffer.readInt();
            sectionA.label = buffer.readString();
            sectionA.note = buffer.readString();
            sectionA.cost = buffer.readInt();
            sectionA.cap = buffer.readInt();
            sectionA.flagOne = buffer.readByte();
            sectionA.flagTwo = buffer.readByte();
            p.sections.add(sectionA);
        }

        // A newer reply for the same group id replaces the stored record.
        if (this.records.containsKey(this.groupId)) {
            this.records.remove(this.groupId);
        }

        this.records.put(this.groupId, p);
    }

    /**
     * Record struct.
     */
    public class Record {
        /**
         * Id.
         */
        public int recordId;

        /**
         * Title.
         */
        public String title;

        /**
         * Level.
         */
        public byte level;

        /**
         * Sections.
         */
        public ArrayList<Section> sections;

        public Record() {
            this.sections = new ArrayList<Section>();
        }
    }

    /**
     * Section struct.
     */
    public class Section {
        /**
         * Id.
         */
        public int sectionId;

        /**
         * Type.
         */
        public byte type;

        /**
         * Slot.
         */
        public ArrayList<Slot> slots;

        /**
         * Score.
         */
        public int score;

        /**
         * Subtitle.
         */
        public String label;

        /**
         * Note.
         */
        public String note;

        /**
         * Cost.
         */
        public int cost;

        /**
         * Cap.
         */
        public int cap;

        /**
         * Flag one.
         */
        public byte flagOne;

        /**
         * Flag two.
         */
        public byte flagTwo;
    }

    /**
     * Slot struct.
     */
    public class Slot {
        /**
         * Item id.
         */
        public int itemId;

        /**
         * Amount.
         */
        public int amount;

        /**
         * Extra.
         */
        public int extra;

        /**
         * Quantity.
         */
        public int quantity;

        /**
         * Name.
         */
        public String itemName;

        /**
         * Description.
         */
        public String description;

        /**
         * Kind.
         */
        public byte kind;
    }
}

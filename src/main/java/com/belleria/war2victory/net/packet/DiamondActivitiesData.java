/*
 * Parses the invitation activity reply: text fields, invite counts and a return type, then two
 * group lists, each prefixed by its count and read by readGroups. firstGroups and secondGroups
 * point at the same list objects as inviteGroups and returnGroups, and their counts are copied.
 * GroupComparator orders groups by their state.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Reward groups of the invitation activity: the inviter's groups first, then the returner's.
 */
public class DiamondActivitiesData extends NetCommand {
    public String description;
    public String myCodeDesc;
    public String inviteCode;
    public int invitedCount;
    public int inviteLimit;
    public byte returnType;
    public int inviteGroupCount;
    public ArrayList<ActivityGroup> inviteGroups = new ArrayList<ActivityGroup>();
    public int returnGroupCount;
    public ArrayList<ActivityGroup> returnGroups = new ArrayList<ActivityGroup>();
    public int firstCount;
    public ArrayList<ActivityGroup> firstGroups;
    public int secondCount;
    public ArrayList<ActivityGroup> secondGroups;

    public DiamondActivitiesData() {
        protocolId = 22023;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        // Any state code other than 1 leaves every field as it was.
        if (stateCode != 1) {
            return;
        }
        description = buffer.readString();
        myCodeDesc = buffer.readString();
        inviteCode = buffer.readString();
        invitedCount = buffer.readInt();
        inviteLimit = buffer.readInt();
        returnType = buffer.readByte();
        // Invite groups come before return groups in the buffer; reading them in the other order
        // would misread both lists.
        inviteGroupCount = readGroups(buffer, inviteGroups);
        returnGroupCount = readGroups(buffer, returnGroups);
        firstCount = inviteGroupCount;
        firstGroups = inviteGroups;
        secondCount = returnGroupCount;
        secondGroups = returnGroups;
    }

    private int readGroups(NetBuffer buffer, ArrayList<ActivityGroup> groups) {
        // Clears the target list first, so a repeated reply replaces the groups rather than adding
        // to them. It returns the count as read, even when that is zero or negative, and then adds
        // no groups.
        groups.clear();
        int count = buffer.readInt();
        for (int i = 0; i < count; i++) {
            ActivityGroup group = new ActivityGroup();
            group.read(buffer);
            groups.add(group);
        }
        return count;
    }

    /**
     * Groups whose reward is not yet taken come first.
     */
    public class GroupComparator implements Comparator<ActivityGroup> {
        @Override
        public int compare(ActivityGroup a, ActivityGroup b) {
            // Sorts ascending by state; for example, states 0 and 2 give -2, so the state-0 group
            // comes first. Both are bytes, so the subtraction cannot overflow.
            return a.state - b.state;
        }
    }
}

/*
 * Derives the player's position in their union from the player data and army group data held by
 * CommandManager.
 */
package com.belleria.war2victory.game.logic.union;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.ui.union.UnionPositionData;

public class SelectedIndexResolver implements UnionPositionData {
    // Returns -1 when the group has no leader or no members.
    public static int getSelectedIndex() {
        PlayerInfo playerInfo = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
        ArmyGroupData2 groupData = (ArmyGroupData2)CommandManager.getInstance().getCommand(5001);
        // Starts from the player's unionSlot, and each check below can override it on its own, so
        // unionSlot 3 with leaderId -1 still yields -1.
        int index = playerInfo.unionSlot;
        if (groupData.leaderId == -1) {
            index = -1;
        }
        if (null == groupData.members || groupData.members.size() <= 0) {
            index = -1;
        }
        return index;
    }
}

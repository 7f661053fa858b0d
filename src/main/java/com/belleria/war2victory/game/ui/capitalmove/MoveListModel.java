/*
 * Fills the CapMoveData fields from the command object for protocol 20010: total into maxMoves,
 * pageIndex into usedMoves, count into remainingMoves, and the unit list into moves.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.UnitListProtocol;

import java.util.ArrayList;

public class MoveListModel extends CapMoveData {

    @Override
    protected void loadData() {
        UnitListProtocol protocol = (UnitListProtocol) CommandManager.getInstance().createCommand(20010);

        maxMoves = protocol.getTotal();
        usedMoves = protocol.getPageIndex();
        remainingMoves = protocol.getCount();
        moves = protocol.getUnits();

        // A missing unit list becomes an empty list, so moves is never null after loadData.
        if (moves == null) {
            moves = new ArrayList<>(0);
        }
    }
}

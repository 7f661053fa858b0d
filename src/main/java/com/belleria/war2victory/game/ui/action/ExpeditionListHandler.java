/*
 * Fetches the list of speed-up items and opens the speed-up window for a building. sendRequest
 * asks for 1005 and the type-5 list 8007; the 8007 reply sorts that list and shows
 * BuildingSpeedUpWindow if enough time is left. The list is sorted in place inside the 8007
 * command, the same instance BuildingSpeedUpWindow later gets from the manager.
 */
package com.belleria.war2victory.game.ui.action;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.BuildingState;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.battle.Building;

import java.util.Collections;
import java.util.Comparator;

public class ExpeditionListHandler extends BaseAction {

    public BuildingState expedition;
    public Building city;

    public ExpeditionListHandler(BuildingState expedition, Building city) {
        this.expedition = expedition;
        this.city = city;
    } // end of ctor

    @Override
    public void sendRequest() {
        ExpUpgradeCommand cmd = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
        cmd.setType(5);
        CommandManager.getInstance().sendCommands(this, new int[]{
                1005,
                8007
        });
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 8007:
                activity.hideLoading();
                // The window opens only when more than 1000 ms remain of a positive total.
                if (expedition.remainingTime > 1000L && expedition.total > 0L) {
                    ExpUpgradeCommand m = (ExpUpgradeCommand) command;
                    // Sorting in place orders the items by remainingSeconds, shortest first, for
                    // the window built next.
                    Collections.sort(m.getItems(), new TimeComparator());
                    BuildingSpeedUpWindow window = new BuildingSpeedUpWindow(city);
                    windowManager.showWindow(window);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Orders ConfirmEvents by remainingSeconds ascending; as a raw Comparator it casts both
     * arguments, so any other element type throws ClassCastException.
     */
    class TimeComparator implements Comparator {

        /**
         * Returns -1, 0 or 1 by comparison rather than subtraction, so large values cannot
         * overflow; e.g. 60 against 300 gives -1 and the 60-second item sorts first.
         */
        public int compareByTime(ConfirmEvent e1, ConfirmEvent e2) {
            return e1.remainingSeconds > e2.remainingSeconds ? 1 : (e1.remainingSeconds < e2.remainingSeconds ? -1 : 0);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByTime((ConfirmEvent) lhs, (ConfirmEvent) rhs);
        }
    }
}

package com.belleria.war2victory.game.tasks.manager.request;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.tasks.manager.ArmyWindowListener;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * Reloads page 1 of the 19008 army list with the given state filter; the answer becomes the list
 * the army window reads (key -1), and the window shows it.
 */
public class ArmyFilterRequest extends BaseAction {
    private final byte filter;
    private final GameWindow window;

    public ArmyFilterRequest(byte filter, GameWindow window) {
        this.filter = filter;
        this.window = window;
    }

    @Override
    public void sendRequest() {
        ArmyCommand armies = (ArmyCommand) commandBus.getCommand(19008);
        armies.setQuery(filter, 1);
        commandBus.sendCommands(this, new int[]{19008});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 19008:
            activity.hideLoading();
            if (command.stateCode == 1) {
                // the filtered page becomes the list the army window reads (key -1), shown at once
                ArmyCommand armies = (ArmyCommand) command;
                armies.reports.put(-1, armies.reports.get(filter));
                GameWindow shown = window instanceof TabHostWindow ? ((TabHostWindow) window).getCurrentWindow() : window;
                if (shown instanceof ArmyWindowListener) {
                    ((ArmyWindowListener) shown).onDataChanged();
                }
            }
            window.onRefresh();
            break;
        }
    }
}

/*
 * Sends a march request for one officer and then refreshes the officer detail window. sendRequest
 * fills command 11007 with the hero id. Once it completes, 11027 and 11002 are sent together. On
 * the completion of 11002, the window's onShow runs and the loading indicator shown by reload is
 * hidden.
 */
package com.belleria.war2victory.game.assignment;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.MarchCommand;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.officer.OfficerDetailWindow;

public class MarchTask extends BaseAction {

    private long heroId;
    private OfficerDetailWindow marchView;

    public MarchTask(long heroId, OfficerDetailWindow marchView) {
        this.heroId = heroId;
        this.marchView = marchView;
        bindServices();
    }

    @Override
    public void sendRequest() {
        ((MarchCommand) commandBus.getCommand(11007)).setOfficerId(heroId);

        commandBus.sendCommands(this, new int[]{11007});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 11007:
                ((OfficerInfo) CommandManager.getInstance().getCommand(11002)).setOfficerId(heroId);
                // The same hero id must be set on the shared OfficerInfo command before 11002 goes
                // out; the completion of 11027 has no case here.
                CommandManager.getInstance().sendCommands(this, new int[]{11027, 11002});
                break;
            case 11002:
                marchView.onShow();
                activity.hideLoading();
                break;
        }
    }
}

/*
 * Fetches the first page of fight show entries together with army data, then opens the three-tab
 * fight show window on the tab that suits the reply. sendRequest queues five commands with this
 * action as listener, and onCmmandFinished reacts only to the 20013 reply.
 */
package com.belleria.war2victory.game.ui.fightshow;

import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.protocol.message.RewardListProtocol;

public class FightShowEntry extends BaseAction {

    public int type = 0;
    
    public FightShowEntry() {
        this(0);
    }
    
    public FightShowEntry(int type) {
    	this.type = type;
    }
    
    /**
     * Page 1 of the list and the army query are set on the command objects held by CommandManager
     * before the five ids are sent.
     */
    @Override
    public void sendRequest() {
        ((RewardListProtocol) CommandManager.getInstance().getCommand(20013)).requestItems(1);
        ((ArmyCommand) CommandManager.getInstance().getCommand(19008)).setQuery((byte) -1, 1);
        CommandManager.getInstance().sendCommands(this, new int[] { 15006, 19007, 19008, 11027,
                20013 });
    }

    @Override
    public void onCmmandFinished(NetCommand cmd) {
        switch (cmd.protocolId) {
            case 20013:
                if (cmd.stateCode != 1) {
                    MainUi.getInstance().animToast.showToast(cmd.errorMessage);
                    return;
                }
                // The tab window builds a FightShowListWindow whose constructor reads command
                // 20013's data, so it is created only after that reply succeeds.
                FightShowTabWindow fightshow = new FightShowTabWindow();
                // Open the fight show tab when there are entries, otherwise the first tab
                if (((RewardListProtocol)cmd).count > 0) {
                    fightshow.switchTab(2);
                } else {
                    fightshow.switchTab(0);
                }
                activity.windowManager.showWindow(fightshow);
                activity.hideLoading();
                break;
        }
    }

}

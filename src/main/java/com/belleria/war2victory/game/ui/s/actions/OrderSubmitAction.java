/*
 * Submits a type and a list of ids as protocol 15010, then requests 15006 once the submit
 * finishes. When 15006 completes, it resets the select window's shared time offset, lets the
 * listener refresh, reports the 15010 outcome as a toast and hides loading. The same
 * getCommand(15010) lookup both carries the request fields and is read back for the result.
 */
package com.belleria.war2victory.game.ui.s.actions;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.SelectHeroProtocol;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.citymove.WildernessSelectWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;

import java.util.ArrayList;

public class OrderSubmitAction extends BaseAction {

    ArrayList<Integer> ids;
    byte type;
    WildernessSelectWindow listener;

    public OrderSubmitAction(byte type, ArrayList<Integer> ids, WildernessSelectWindow listener){
        this.ids = ids;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void sendRequest() {
        ((SelectHeroProtocol)CommandManager.getInstance().getCommand(15010)).setFields(type,ids);
        commandBus.sendCommands(true, this, new int[]{15010});
    }

    @Override
    public void onCmmandFinished(NetCommand command)  {
        switch (command.protocolId) {
            case 15010:{
                // Because of this chaining, the result toast appears only after 15006 has also
                // completed.
                commandBus.sendCommands(true, this, new int[]{15006});
                break;
            }
            case 15006:{
                WildernessSelectWindow.timeOffset = 0;
                listener.onShow();

                SelectHeroProtocol selectHeroProtocol = (SelectHeroProtocol)CommandManager.getInstance().getCommand(15010);
                // stateCode 1 is success: mode 0 shows the fixed string S11073, mode 1 shows the
                // returned name, and any other mode shows no toast. Every other stateCode shows
                // errorMessage.
                if (selectHeroProtocol.stateCode == 1) {
                 if (selectHeroProtocol.mode == 0) {
                            MainUi.getInstance().animToast.showToastResource(R.string.S11073);
                        } else if (selectHeroProtocol.mode == 1) {
                            MainUi.getInstance().animToast.showToast(selectHeroProtocol.name);
                        }

                    } else {
                        MainUi.getInstance().animToast.showToast(selectHeroProtocol.errorMessage);
                    }
                    GameActivity.instance.hideLoading();
                    break;
            }
        }
    }
}

/*
 * Turns the current build-menu state into one outgoing request, and acts as the listener for
 * finished network commands. dispatch() reads BuildMenu.controller.state.type and builds a single
 * request object for it, usually sending it at once with sendRequest(). onCmmandFinished() is the
 * callback side: it reads the protocol id of the finished command, but no id has a branch yet.
 */
package com.belleria.war2victory.command;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.battle.BuildMenu;
import com.belleria.war2victory.game.assignment.ArmyActionCommand;
import com.belleria.war2victory.game.assignment.OpenOfficerListTask;
import com.belleria.war2victory.game.collection.OpenMapTask;
import com.belleria.war2victory.game.dialog.WindowOpenHandler;
import com.belleria.war2victory.game.ui.preload.HeroPanelCommand;
import com.belleria.war2victory.game.ui.s.actions.OpenMenuAction;
import com.belleria.war2victory.game.ui.s.actions.OpenPanelAction;
import com.belleria.war2victory.game.ui.rewards.RewardLauncher;
import com.belleria.war2victory.game.ui.task.reward.TaskRewardReceiver;

public class CommandDispatcher implements CommandListener {
    public void dispatch() {
        GameActivity activity = GameActivity.instance;
        // The action is chosen by the type of BuildMenu.controller.state; unlisted types do
        // nothing.
        switch (BuildMenu.controller.state.type) {
        case 1:
            new OpenPanelAction().sendRequest();
            break;
        case 7:
        case 14:
        case 22:
            // Types 7, 14 and 22 share this branch. It is the only request here that is built with
            // BuildMenu.controller passed in.
            new TaskRewardReceiver(BuildMenu.controller).sendRequest();
            break;
        case 8:
            new WindowOpenHandler().sendRequest();
            break;
        case 9:
            new OpenOfficerListTask().sendRequest();
            break;
        case 10:
            new ArmyActionCommand().sendRequest();
            break;
        case 11:
            new RewardLauncher().sendRequest();
            break;
        case 12:
            new OpenMenuAction().sendRequest();
            break;
        case 13:
            new HeroPanelCommand().sendRequest();
            break;
        case 15:
            // Type 15 is the only case that calls reload() rather than sendRequest().
            new OpenMapTask().reload();
            break;
        }
    };

    /**
     * Each protocol id reaches only the default branch, so a finished command leads to no action
     * here.
     */
    @Override
    public void onCmmandFinished(NetCommand cmd) {
        int protocolId = cmd.protocolId;
        GameActivity activity = GameActivity.instance;
        switch (protocolId) {
        default:
            break;
        }
    }
}

/*
 * Loads a chain of commands and then opens the intelligence window at a chosen tab. sendRequest
 * clears the task tick count and alarm level and sets parameters on 20002 and 19008. It then sends
 * 15006, 19007, 19008, 20002 and 11027. When 19008 finishes, action 1 goes out as 18005. A
 * successful 18005 sends 18010, and a successful 18010 refreshes tasks and shows
 * IntelligenceWindow.
 */
package com.belleria.war2victory.game.ui.intelligence;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.data.net.challenge.ActionRequest;
import com.belleria.war2victory.data.net.challenge.ChallengeData;
import com.belleria.war2victory.protocol.message.AlarmLevelProtocol;
import com.belleria.war2victory.protocol.message.TroopMoveProtocol;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * 加载数据后打开情报窗口
 *
 */
public class ReinforceWindow extends BaseAction {
	 /**
	  * Tab passed to IntelligenceWindow.setInitialTab when the chain completes. The no-argument
	  * constructor uses 0.
	  */
	 public int initialTab = 0;
	
    public ReinforceWindow() {
    	this(0);
    }
   
    public ReinforceWindow(int initialTab) { 
    	this.initialTab = initialTab;
    }

    @Override
    public void sendRequest() {
        // Both the tick count and alarm level 20001 are reset before anything is loaded.
        TaskManager.getInstance().setTickCount(0);
        ((AlarmLevelProtocol)CommandManager.getInstance().getCommand(20001)).alarmLevel = 0;
        GameActivity.instance.showLoading();
        ((TroopMoveProtocol)CommandManager.getInstance().getCommand(20002)).setTarget(1);
        ((ArmyCommand)CommandManager.getInstance().getCommand(19008)).setQuery((byte)-1, 1);
        
        CommandManager.getInstance().sendCommands(this, new int[]{
        	15006,
        	19007,
        	19008,
        	20002,
        	11027
        });
    }

    @Override
    public void reload() {    
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch(command.protocolId) {
        case 18005:
            if (command.stateCode == 1) {
                ChallengeData challengeData =
                    (ChallengeData)CommandManager.getInstance().getCommand(18010);
                // Choice 1 is paired with whatever count the 18010 object held before this
                // request.
                challengeData.setChoice(1, challengeData.count);
                CommandManager.getInstance().sendCommands(this, new int[]{
                    18010
                });

            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
                activity.hideLoading();
            }
            break;

        // The chain continues on any 19008 reply; its stateCode is not checked.
        case 19008:
            ((ActionRequest)CommandManager.getInstance().getCommand(18005)).setAction(1);
            CommandManager.getInstance().sendCommands(this, new int[]{
                18005
            });
            break;

        case 18010:
            if (command.stateCode == 1) {
                TaskManager.getInstance().refresh();
                IntelligenceWindow helpWindow = new IntelligenceWindow();
                helpWindow.setInitialTab(initialTab);
                activity.windowManager.showWindow(helpWindow);
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
    
            // Loading is hidden here whether 18010 succeeded or failed; a failed 18005 also hides it.
            activity.hideLoading();
            break;

        default:
            break;
        }
    }

}

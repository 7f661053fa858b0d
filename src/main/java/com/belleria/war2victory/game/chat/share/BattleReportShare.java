/*
 * Shares a battle report into chat. sendRequest fills command 1008 with the report's officer id,
 * message, officer name and level, then sends it with this object as the callback.
 * onCmmandFinished then prefills the chat input with a share line and opens the chat window.
 * reload shows the loading indicator before resending, and the finish handler hides it.
 */
package com.belleria.war2victory.game.chat.share;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ItemData;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.module.chat.model.BattleReportInfo;
import com.belleria.war2victory.game.ui.chat.ChatWindow;

public class BattleReportShare extends BaseAction{

    private final BattleReportInfo reportData;
    
    public BattleReportShare(BattleReportInfo reportInfo) {
        reportData = reportInfo;
        bindServices();
    }
    
    @Override
    public void sendRequest() {
        
        ((ItemData)CommandManager.getInstance().getCommand(1008)).send(
                reportData.officerId,
                reportData.message,
                reportData.officerName,
                reportData.level);
        
        CommandManager.getInstance().sendCommands(this, new int[] {
            1008
        });
    }
    
    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }
    
    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 1008:
                ItemData request = (ItemData)command;
                ChatWindow chatWindow = activity.sceneView.getChatWindow();
                // Report types outside 2 to 5 leave this empty, so the window still opens, just
                // with no prefilled text.
                String text = "";
                switch (request.reportType) {
                    case 2:
                        // Type 2 puts the officer name into the S10483 format string, while types
                        // 3 to 5 share one fixed string.
                        text = String.format(activity.getString(R.string.S10483), reportData.officerName);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        text = activity.getString(R.string.share_battle_report);
                        break;
                    default:
                        break;
                }
                activity.hideLoading();
                // When the chat window is on type 4, it moves to its default tab before the text
                // is placed and the window shown.
                if (ChatWindow.getInstance().getChatType() == 4) {
                    ChatWindow.getInstance().selectDefaultTab();
                }
                chatWindow.setInputText(text);
                windowManager.showWindow(chatWindow);
                break;
            default:
                break;
        }
    }
}

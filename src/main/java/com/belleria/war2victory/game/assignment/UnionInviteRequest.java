/*
 * Looks up an entry by id and opens a detail window, choosing the path from the server's reply to
 * command 1009. A resultType of 2 loads officer data through 11042 and 12012 into the unit detail
 * window. A resultType of 3 fetches player info through 20011, and falls back to report 18013 when
 * the name is empty. A resultType of 4 opens the intelligence window at once, and any other value
 * hides loading and shows a toast. Later steps read earlier replies back from the shared singleton
 * command objects.
 */
package com.belleria.war2victory.game.assignment;

import android.text.TextUtils;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ReportRequest;
import com.belleria.war2victory.data.net.invite.InviteQueryCommand;
import com.belleria.war2victory.data.net.officer.BuildupData;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.medal.MedalBarCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceDetailWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.unit.detail.UnitDetailWindow;
import com.belleria.war2victory.protocol.message.PlayerInfoProtocol;

public class UnionInviteRequest extends BaseAction {
    /**
     * Sent with 1009; later steps take their ids from the server's reply instead of this field.
     */
    private final long playerId;

    public UnionInviteRequest(long playerId) {
        this.playerId = playerId;
    }

    @Override
    public void sendRequest() {
        ((InviteQueryCommand) CommandManager.getInstance().getCommand(1009)).setId(playerId);
        CommandManager.getInstance().sendCommands(this, new int[]{1009});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 1009:
                InviteQueryCommand response = (InviteQueryCommand) command;
                // Values 2, 3 and 4 each start a different path; any other value ends the request
                // here.
                switch (response.resultType) {
                    case 2:
                        ((OfficerInfo) CommandManager.getInstance().getCommand(11002)).officer = response.officer;
                        ((BuildupData) CommandManager.getInstance().getCommand(11042)).setOfficerId(response.officer.id);
                        CommandManager.getInstance().sendCommands(this, new int[]{11042});
                        break;
                    case 3:
                        ((PlayerInfoProtocol) CommandManager.getInstance().getCommand(20011)).setParams(response.extraType, response.extraId);
                        CommandManager.getInstance().sendCommands(this, new int[]{20011});
                        break;
                    case 4:
                        IntelligenceDetailWindow intelligenceWindow = new IntelligenceDetailWindow(
                                activity, activity.sceneView.getCurrent(), null, response.getName());
                        windowManager.showWindow(intelligenceWindow);
                        activity.hideLoading();
                        break;
                    default:
                        activity.hideLoading();
                        //需要添加消息提示
                        MainUi.getInstance().animToast.showToastResource(R.string.S10980);
                        break;
                }

                break;
            case 11042:
                MedalBarCommand skillCommand = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
                // The officer id is read back from the stored 1009 command, which must still hold
                // the earlier reply when 11042 completes.
                skillCommand.sendOperation((byte) 2, ((InviteQueryCommand) CommandManager.getInstance().getCommand(1009)).officer.id, 0);
                CommandManager.getInstance().sendCommands(this, new int[]{skillCommand.protocolId});
                break;
            case 12012:
                // Fixed arguments true, 0 and 10002 are used here, unlike the params-driven call
                // in DonateRequest.
                UnitDetailWindow unitDetailWindow = new UnitDetailWindow(activity.sceneView.getCurrent(), true, 0, 10002);
                windowManager.showWindow(unitDetailWindow);
                activity.hideLoading();
                break;
            case 20011:
                PlayerInfoProtocol playerInfo = (PlayerInfoProtocol) CommandManager.getInstance().getCommand(20011);
                // TextUtils.isEmpty treats a null name and an empty name alike, and both trigger
                // the report fallback.
                if (!TextUtils.isEmpty(playerInfo.name)) {
                    IntelligenceDetailWindow intelligenceWindow = new IntelligenceDetailWindow(
                            activity, activity.sceneView.getCurrent(), null, playerInfo.name);
                    windowManager.showWindow(intelligenceWindow);
                    activity.hideLoading();
                } else {
                    InviteQueryCommand query = (InviteQueryCommand) CommandManager.getInstance().getCommand(1009);
                    ReportRequest reply = (ReportRequest) CommandManager.getInstance().getCommand(18013);
                    // The fallback keys the report on the extraId kept in the stored 1009 command.
                    reply.setId(query.extraId);
                    CommandManager.getInstance().sendCommands(this, new int[]{reply.protocolId});
                }
                break;
            case 18013:
                // Here the completed command itself is cast, instead of being fetched again from
                // CommandManager as in the 20011 case.
                ReportRequest reply = (ReportRequest) command;
                IntelligenceDetailWindow iw = new IntelligenceDetailWindow(
                        activity, activity.sceneView.getCurrent(), null, reply.content.name);
                windowManager.showWindow(iw);
                activity.hideLoading();
                break;
        }
    }
}

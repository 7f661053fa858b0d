/*
 * Prepares every ranking list for a fresh first page and opens the ranking window once the server
 * answers. sendRequest fetches the command objects CommandManager keeps for the rank protocol ids,
 * sets each to page 1, resets it, and sends them together with 5001 in one batch. RankWindow and
 * its pages later read those same objects. The window opens only when the 24006 reply reaches
 * onCmmandFinished, which also hides the loading shown by reload.
 */
package com.belleria.war2victory.game.ui.rank;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.rank.ArmyGroupRankListCommand;
import com.belleria.war2victory.data.net.rank.ChallengeRankState;
import com.belleria.war2victory.data.net.rank.CityRankModel;
import com.belleria.war2victory.data.net.rank.RankListModel;
import com.belleria.war2victory.data.net.rank.PlayerRankData;
import com.belleria.war2victory.data.net.rank.PlayerRankCommand;
import com.belleria.war2victory.data.net.rank.OfficerRankCommand;
import com.belleria.war2victory.data.net.rank.UnionRankData;
import com.belleria.war2victory.data.net.rank.UnionRankListCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;

/**
 * 玩家排行榜
 */
public class RankCommand extends BaseAction {

    /** 打开排行窗口时切换到的tab */
    public int tabIndex = 0;

    /**
     * Opens on tab 0 when no tab is given.
     */
    public RankCommand() {
        this(0);
    }

    public RankCommand(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void sendRequest() {
        // Each cast requires CommandManager to hold an object of that exact type for the id, or a
        // ClassCastException is thrown.
        PlayerRankCommand playerRankNetCommand = (PlayerRankCommand) CommandManager.getInstance()
                .getCommand(24001);
        RankListModel my = (RankListModel) CommandManager.getInstance().getCommand(24008);
        CityRankModel rankModel = (CityRankModel) CommandManager.getInstance().getCommand(24004);

        UnionRankListCommand unionRankListNetCommand = (UnionRankListCommand) CommandManager.getInstance()
                .getCommand(24005);
        ArmyGroupRankListCommand armyGroupRankNetCommand = (ArmyGroupRankListCommand) CommandManager
                .getInstance().getCommand(24007);
        ChallengeRankState challengeInfo = (ChallengeRankState) CommandManager.getInstance().getCommand(24012);

        PlayerRankData challengePlayerList = (PlayerRankData) CommandManager.getInstance().getCommand(24013);

        UnionRankData challengeUnionRankList = (UnionRankData) CommandManager.getInstance().getCommand(24015);

        // Every list starts again at page 1, so the window always opens on the first page,
        // whatever page was last viewed.
        playerRankNetCommand.setPage(1);
        my.setPage(1);
        rankModel.setCurrentPage(1);
        unionRankListNetCommand.setPage(1);
        armyGroupRankNetCommand.setPage(1);
        challengeInfo.setCurrentPage(1);

        challengePlayerList.setPage(1);
        challengeUnionRankList.setPage(1);

        playerRankNetCommand.reset();
        my.reset();
        rankModel.reset();
        unionRankListNetCommand.reset();
        armyGroupRankNetCommand.reset();
        challengeInfo.reset();
        challengePlayerList.reset();
        challengeUnionRankList.reset();

        // 24006 is prepared separately; its reply is the only one that opens the window.
        OfficerRankCommand rankStatusCommand = (OfficerRankCommand) CommandManager.getInstance().getCommand(24006);
        rankStatusCommand.setQueryPage(1);
        rankStatusCommand.reset();

        // 5001 is in the batch but is not reset here; ArmyGroupRankWindow reads its joinState to
        // decide whether to show the my-army-group button.
        CommandManager.getInstance().sendCommands(
                this,
                new int[] {
                        5001,
                        24001,
                        24008,
                        24004,
                        24005,
                        24012,
                        24013,
                        24015,
                        24007,
                        24006
                }
                );
    }

    @Override
    public void reload() {
        // The loading indicator shown here is hidden only in onCmmandFinished when the 24006 reply
        // arrives.
        activity.showLoading();
        sendRequest();
    }

    public void openRankWindow() {
        //根据tabIndex跳转到不同的 RankWindow tab
        RankWindow w = new RankWindow();
        // The tab is chosen before showWindow, so the window first appears on the requested tab
        // and not on the tab 0 it picks in its constructor.
        w.switchTab(this.tabIndex);
        activity.windowManager.showWindow(w);
    }

    @Override
    public void onCmmandFinished(NetCommand netCommand) {
        // Replies for every other protocol id in the batch are ignored here.
        switch (netCommand.protocolId) {
        //排行状态返回后才打开RankWindow
            case 24006:
                activity.hideLoading();
                openRankWindow();
                break;
        }
    }
}

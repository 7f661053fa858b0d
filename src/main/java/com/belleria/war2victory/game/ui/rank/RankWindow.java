/*
 * Hosts the ranking pages as tabs of one window. The constructor builds each page and adds it as a
 * sub-window. It adds the two reward pages first, and only when the ChallengeInfo held under
 * command id 6 has rankRewardState 1. forwardToTab maps a fixed tab code to the matching page's
 * load or refresh call with a page index.
 */
package com.belleria.war2victory.game.ui.rank;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.game.ui.rank.armygroup.RankArmyGroupPage;
import com.belleria.war2victory.game.ui.v.challengerank.ChallengeRankPanel;
import com.belleria.war2victory.game.ui.v.cityrank.CityRankPanel;
import com.belleria.war2victory.game.ui.rank.list.ArmyGroupRankWindow;
import com.belleria.war2victory.game.ui.rank.officer.OfficerRankPage;
import com.belleria.war2victory.game.ui.rank2.PlayerRankPage;
import com.belleria.war2victory.game.ui.rank2.UnionRankPage;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class RankWindow extends TabHostWindow {

    /** 名次背景 */
    public static final int[] RANK_BG_IDS = {
            R.drawable.rank_bg_1, R.drawable.rank_bg_2, R.drawable.rank_bg_3
    };

    /** 排行榜 */
    private com.belleria.war2victory.game.ui.rank.player.PlayerRankPage rankListTab;

    /** 军团榜 */
    private RankArmyGroupPage armyGroupTab;

    /** 寻访排行榜 */
    private OfficerRankPage searchRankTab;

    /** 斩关排行 */
    private CityRankPanel challengeTab;

    /** 军团排行榜 */
    private ArmyGroupRankWindow armyTab;

    /** 奖励排行 */
    private ChallengeRankPanel findTab;

    /** 军情排行奖励 */
    private PlayerRankPage rewardTab;

    /** 联盟军情排行奖励 **/
    private UnionRankPage rewardListTab;

    public RankWindow() {
        super(null);
        initTabs();
    }

    private void initTabs() {
        setTitle(R.string.S10020);

        // The fully qualified name is needed because a different PlayerRankPage class from the
        // rank2 package is imported for rewardTab.
        rankListTab = new com.belleria.war2victory.game.ui.rank.player.PlayerRankPage(this);

        armyGroupTab = new RankArmyGroupPage(this);

        searchRankTab = new OfficerRankPage(R.string.S10078);

        challengeTab = new CityRankPanel(this);

        armyTab = new ArmyGroupRankWindow(this);

        findTab = new ChallengeRankPanel();

        //军情排行奖励
        ChallengeInfo info = (ChallengeInfo) CommandManager.getInstance().getCommand(6);
        // rewardTab and rewardListTab stay null unless rankRewardState is 1. When they exist, they
        // are added ahead of every other page.
        if (info.rankRewardState == 1) {
            rewardTab = new PlayerRankPage(this);
            rewardListTab = new UnionRankPage(this);

            this.addSubWindow(rewardTab);
            this.addSubWindow(rewardListTab);
        }
        this.addSubWindow(rankListTab);
        this.addSubWindow(armyGroupTab);
        this.addSubWindow(armyTab);
        this.addSubWindow(searchRankTab);
        this.addSubWindow(challengeTab);
        this.addSubWindow(findTab);

        //翻开默认的那一页
        switchTab(0);

    }

    /**
     * 跳转到指定tab的指定页
     */
    public void forwardToTab(int tabIndex, int pageIndex) {
        // The codes are fixed and do not follow the order pages were added: 0 to 3 and 7 to 10 are
        // handled and any other value does nothing. For example, 7 sends the index to
        // ArmyGroupRankWindow.loadPage.
        switch (tabIndex) {
            case 0:
                rankListTab.loadPage(pageIndex);
                break;
            case 1:
                armyGroupTab.loadPage(pageIndex);
                break;
            case 2:
                searchRankTab.loadPage(pageIndex);
                break;
            case 3:
                challengeTab.refresh(pageIndex);
                break;
            case 7:
                armyTab.loadPage(pageIndex);
                break;
            case 8:
                findTab.refresh(pageIndex);
                break;
            case 9:
                // This reward page exists only when rankRewardState was 1, so the null check skips
                // it otherwise.
                if (rewardListTab != null) {
                    rewardListTab.reload(pageIndex);
                }
                break;
            case 10:
                if (rewardTab != null) {
                    rewardTab.reload(pageIndex);
                }
                break;
        }
    }

}

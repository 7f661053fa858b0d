/*
 * Tab container for the alliance panel. Its tab set depends on
 * SelectedIndexResolver.getSelectedIndex() at construction: -1 gives two tabs, NoUnionWindow and
 * ArmyGroupRankWindow, and any other value gives eight tabs in a fixed order. onShow and onRefresh
 * compare the current index with the stored mode. If it changed, they close this window and show a
 * newly built one. Selecting tab index 6 and hiding the window both fire UNION_DEFENCE through
 * EventCenter, but only when the alliance tab exists.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.logic.union.SelectedIndexResolver;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * @description 主面板窗口内TAB的容器类窗口
 */
public class HomeTabWindow extends TabHostWindow implements UnionPositionData
{

    private UnionPresentWindow tabRank;

    private AllianceHelpWindow tabAlliance;

    private UnionAllyWindow tabTroop;

    private UnionEventWindow tabCommand;

    private UnionDefenceWindow tabEvent;

    private NoUnionWindow tabDefault;

    private MyUnionWindow tabSupply;

    private TreasureWindow treasureTab;

    private ArmyGroupRankWindow tabMain;

    /**
     * Set by a field initializer, which runs right after super(null) and before initTabs in the
     * constructor, so initTabs always sees it.
     */
    private final int mode = SelectedIndexResolver.getSelectedIndex();

    /**
     * 构造函数
     */
    public HomeTabWindow()
    {
        super(null);
        this.initTabs();
        this.setTitle(R.string.S09535);
    }

    private void initTabs()
    {

        if (this.tabMain == null)
        {
            this.tabMain = new ArmyGroupRankWindow();
        }
        // ArmyGroupRankWindow is preloaded in both modes because both tab sets include it.
        this.tabMain.preload();

        if (this.mode == -1)
        {
            // 没有加入军团状态
            if (this.tabDefault == null)
            {
                this.tabDefault = new NoUnionWindow();
            }
            this.addSubWindow(this.tabDefault);
            this.addSubWindow((GameWindow) this.tabMain);
        }
        else
        {
            // 加入军团
            if (this.tabAlliance == null)
            {
                this.tabAlliance = new AllianceHelpWindow();
            }
            this.tabAlliance.preload();

            if (this.tabSupply == null)
            {
                this.tabSupply = new MyUnionWindow(1);
            }

            if (this.tabTroop == null)
            {
                this.tabTroop = new UnionAllyWindow();
            }
            // This window is passed to the tab as its UnionPositionData.
            this.tabTroop.setPositionData(this);
            this.tabTroop.preload();

            if (this.tabRank == null)
            {
                this.tabRank = new UnionPresentWindow();
            }
            this.tabRank.preload();

            if (this.treasureTab == null)
            {
                this.treasureTab = new TreasureWindow(this.activity);
            }

            if (this.tabCommand == null)
            {
                this.tabCommand = new UnionEventWindow();
            }
            this.tabCommand.preload();

            if (this.tabEvent == null)
            {
                this.tabEvent = new UnionDefenceWindow();
            }
            this.tabEvent.preload();

            if (this.tabAlliance == null)
            {
                this.tabAlliance = new AllianceHelpWindow();
            }
            this.tabAlliance.preload();

            // Tab indices follow this add order: 0 MyUnionWindow, 1 UnionAllyWindow, 2
            // UnionPresentWindow, 3 TreasureWindow, 4 UnionEventWindow, 5 ArmyGroupRankWindow, 6
            // UnionDefenceWindow, 7 AllianceHelpWindow. onTabSelected relies on index 6.
            this.addSubWindow(this.tabSupply);
            this.addSubWindow(this.tabTroop);
            this.addSubWindow(this.tabRank);
            this.addSubWindow(this.treasureTab);
            this.addSubWindow(this.tabCommand);
            this.addSubWindow((GameWindow) this.tabMain);
            this.addSubWindow(this.tabEvent);
            this.addSubWindow(this.tabAlliance);
        }
    }

    @Override
    protected void onTabSelected(int index)
    {
        switch (index)
        {
        // Index 6 is UnionDefenceWindow in the eight-tab layout; the two-tab layout never reaches
        // it.
        case 6:
            this.refreshDefence();
            break;

        default:
            break;
        }
    }

    /**
     * 刷新方法
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onRefresh()
     */
    @Override
    public void onRefresh()
    {
        // 判断状态是否变化
        if (SelectedIndexResolver.getSelectedIndex() != this.mode)
        {
            // The replacement is built before close(), and its own field initializer reads the new
            // index, which gives it the matching tab set.
            HomeTabWindow w = new HomeTabWindow();
            this.windowController.close();
            this.windowController.showWindow(w);
        }
        else
        {
            super.onRefresh();
        }
    }

    /**
     * 显示窗口时执行的方法
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onShow()
     */
    @Override
    public void onShow()
    {
        // 判断状态是否变化
        if (SelectedIndexResolver.getSelectedIndex() != this.mode)
        {
            HomeTabWindow w = new HomeTabWindow();
            this.windowController.close();
            this.windowController.showWindow(w);
        }
        else
        {
            super.onShow();
        }
    }

    public TreasureWindow getTreasureTab()
    {
        // Null in the -1 mode, where no TreasureWindow is created.
        return this.treasureTab;
    }

    public void refreshDefence()
    {
        // tabAlliance is created only when mode is not -1, so the event fires only in the
        // eight-tab layout.
        if (this.tabAlliance != null)
        {
            EventCenter.getInstance().fire(EventType.UNION_DEFENCE);
        }
    }

    /**
     * 隐藏窗口前执行的方法
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onHide()
     */
    @Override
    public void onHide()
    {
        super.onHide();
        this.refreshDefence();
    }
}

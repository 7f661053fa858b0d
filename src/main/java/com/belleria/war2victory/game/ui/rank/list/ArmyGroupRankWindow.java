/*
 * Shows the army-group ranking held in the shared 24007 command and lets the user move through its
 * pages. Pull gestures and the page-jump bar change the command's page and send 24007 again.
 * onCmmandFinished takes the reply and, on success, redraws through onShow, which refreshes the
 * paging controls and the list. createBottomView uses pullList, so it needs createContentView to
 * have run first. The bottom buttons open the user's own group or the rank and name search alerts
 * with army type 7 and side -1.
 */
package com.belleria.war2victory.game.ui.rank.list;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.data.net.rank.ArmyGroupRankListCommand;
import com.belleria.war2victory.game.army.command.AssignArmyHandler;
import com.belleria.war2victory.game.army.slot.ArmySlot;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.rank.FindByNameWindow;
import com.belleria.war2victory.game.ui.rank.FindByRankWindow;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 军团排行
 *
 */
public class ArmyGroupRankWindow extends GameWindow implements CommandListener {

    /** 父窗口 */
    private final RankWindow parentWindow;

    /** 列表 */
    private RankListView pullList;

    /** 分页栏 */
    private PageJumpBar pagingBar;

    /** 我的军团按钮 */
    private Button myArmyGroupButton;

    /** 按排名查找按钮 */
    private Button findByRankButton;

    /** 按名字查找按钮 */
    private Button findByNameButton;

    /** 正在刷新的下拉视图 */
    private PullToRefreshBase<ListView> refreshingView;

    /**
     * Starts as the object CommandManager holds for 24007 and is replaced by each finished 24007
     * command.
     */
    private ArmyGroupRankListCommand armyGroupData;

    /**
     * 构造函数
     * 
     * @param parentWindow
     */
    public ArmyGroupRankWindow(RankWindow parentWindow) {
        super(GameActivity.instance);

        this.parentWindow = parentWindow;

        setTitle(R.string.nv01s668);

        // 军团列表
        armyGroupData = (ArmyGroupRankListCommand) CommandManager.getInstance().getCommand(24007);
    }

    /**
     * 加载指定页
     * 
     * @param pageIndex
     */
    public void loadPage(int pageIndex) {
        // Controls are refreshed before the list, so the pull modes and the page bar match the
        // data about to be shown.
        refreshControls();
        scrollToPage(pageIndex);
    }

    /**
     * @param pageIndex
     */
    public void scrollToPage(int pageIndex) {
        // Items and highlight are pushed again on each call because armyGroupData may be a newly
        // returned command. pageIndex is used as a row position: RankListView.scrollTo selects
        // that row only if it is below the row count.
        pullList.setItems(armyGroupData.items);
        pullList.setHighlightId(armyGroupData.getOwnRank());

        pullList.scrollTo(pageIndex);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        // Also runs after each successful 24007 reply, so new data always opens at the first row.
        loadPage(0);
    }

    @Override
    public void onExit() {

    }

    public void refreshControls() {
        ArmyGroupData2 my = (ArmyGroupData2) CommandManager.getInstance().getCommand(5001);
        // joinState -1 hides the button and 1 shows it; any other value leaves it as it was, which
        // starts as VISIBLE from createBottomView.
        if (my.joinState == -1) {
            myArmyGroupButton.setVisibility(View.GONE);
        } else if (my.joinState == 1) {
            myArmyGroupButton.setVisibility(View.VISIBLE);
        }
        pagingBar.resetInput();

        // Pulls are allowed only toward pages that exist. For example, page 1 of 1 gives DISABLED,
        // 1 of 5 gives PULL_FROM_END, 3 of 5 gives BOTH and 5 of 5 gives PULL_FROM_START; page 1
        // with totalPages 0 is also DISABLED.
        if (armyGroupData.currentPage <= 1) {
            if (armyGroupData.currentPage >= armyGroupData.totalPages) {
                pullList.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            if (armyGroupData.currentPage < armyGroupData.totalPages) {
                pullList.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        pagingBar.setCurrentPage(armyGroupData.currentPage);
        pagingBar.setTotalPages(armyGroupData.totalPages);
    }

    @Override
    protected View createContentView() {
        // parentWindow reaches the adapter, so a click on a row opens the alliance with the
        // RankWindow as owner.
        pullList = new RankListView(activity, parentWindow);
        pullList.setItems(armyGroupData.items);
        pullList.setHighlightId(armyGroupData.getOwnRank());

        return pullList.createView();
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        pagingBar = new PageJumpBar(activity);
        // The buttons live in this inflated layout, which becomes the content of the page bar at
        // the end of this method.
        View ini = View.inflate(activity, R.layout.army_group_bottom, null);
        myArmyGroupButton = (Button) ini.findViewById(R.id.my_army_group_button);
        myArmyGroupButton.setText(R.string.nv01s100);
        myArmyGroupButton.setVisibility(View.VISIBLE);

        myArmyGroupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 点击事件，打开我的军团
                ButtonSoundPlayer.playButtonSound((byte) 0);
                ArmySlot armySlot = new ArmySlot();
                armySlot.panel = parentWindow;
                // 7 is the same code that RankWindow.forwardToTab routes to this page and that is
                // passed as the army type to the two search alerts below.
                armySlot.position = 7;

                new AssignArmyHandler(armySlot).reload();
            }
        });
        findByRankButton = (Button) ini.findViewById(R.id.find_by_rank);
        findByRankButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //按排名查找
                ButtonSoundPlayer.playButtonSound((byte) 0);
                FindByRankWindow frw = new FindByRankWindow(activity,
                        (byte) 7,
                        (byte) -1,
                        parentWindow);
                AlertManager.show(activity, frw);
            }
        });
        findByNameButton = (Button) ini.findViewById(R.id.find_by_name);
        findByNameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //按名字查找
                ButtonSoundPlayer.playButtonSound((byte) 0);
                FindByNameWindow fbw = new FindByNameWindow(activity,
                        (byte) 7,
                        (byte) -1,
                        parentWindow);
                AlertManager.show(activity, fbw);
            }
        });

        //刷新监听
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新头部
                refreshingView = refreshView;
                // No lower bound is needed here: refreshControls allows a pull from the start only
                // when currentPage is above 1, so page 2 becomes 1 and never 0.
                int page = armyGroupData.currentPage - 1;
                armyGroupData.setPage(page);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(ArmyGroupRankWindow.this,
                        new int[] {
                            24007
                    }
                        );
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新尾部
                refreshingView = refreshView;
                // This pull is allowed only while currentPage is below totalPages, so page 4 of 5
                // becomes 5 and never 6.
                int page = armyGroupData.currentPage + 1;
                armyGroupData.setPage(page);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(ArmyGroupRankWindow.this,
                        new int[] {
                            24007
                    }
                        );
            }
        });

        //这里设置pageJump的监听
        pagingBar.setListener(new PageJumpBar.OnPageJumpListener() {

            @Override
            public void onPageJump(int page) {
                // 点击跳转事件，与之对应的请求发送

                armyGroupData.setPage(page);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(ArmyGroupRankWindow.this,
                        new int[] {
                            24007
                    }
                        );

            }
        });

        // Runs after pagingBar is created at the top of this method; it also needs pullList from
        // createContentView.
        refreshControls();
        pagingBar.setContent(ini);
        return pagingBar.getRoot();

    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 24007:
                // The returned command replaces the held reference, so later paging reads the
                // reply's currentPage and totalPages.
                armyGroupData = (ArmyGroupRankListCommand) command;
                if (armyGroupData.result == 1) {
                    onShow();
                    GameActivity.instance.hideLoading();
                } else {
                    // refreshingView is not cleared after use, so a failed page jump also
                    // completes the view saved by the last pull.
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                    if (refreshingView != null) {
                        refreshingView.onRefreshComplete();
                    }
                    GameActivity.instance.hideLoading();
                }
                break;
        }
    }
}

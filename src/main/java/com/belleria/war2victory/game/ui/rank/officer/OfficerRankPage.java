/*
 * Shows one page of officer rankings from the shared OfficerRankCommand under id 24006, with a
 * bottom bar for page jumps and find-by-rank or find-by-name dialogs. A pull down, a pull up or a
 * page jump sets a new page query on that command, shows the loading indicator and sends the
 * command with this page as listener. onCmmandFinished then stores the returned command and, on
 * success, rebinds through onShow. updatePager derives the allowed pull directions from
 * currentPage and totalPages. createContentView must run before createBottomView, which registers
 * the pull listener on the list view created there.
 */
package com.belleria.war2victory.game.ui.rank.officer;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.rank.OfficerRankCommand;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.rank.FindByNameWindow;
import com.belleria.war2victory.game.ui.rank.FindByRankWindow;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class OfficerRankPage
  extends GameWindow
  implements CommandListener {
  /**
   * This command both holds the current page of results and is resent to fetch another page; each
   * reply replaces it.
   */
  private OfficerRankCommand rankData;
  private OfficerRankListView listView;
  private PageJumpBar pager;
  /**
   * The pull view that started a request, kept so that a failed reply can end its refresh
   * animation.
   */
  private PullToRefreshBase<ListView> pullingView;

  public OfficerRankPage(int titleId) {
    super(GameActivity.instance);
    setTitle(titleId);
    this.rankData = ((OfficerRankCommand) CommandManager.getInstance()
      .getCommand(24006));
  }

  /**
   * Pushes the selected rank and the officers into the list, scrolls to the given list position,
   * then updates pull modes and the page bar; onShow passes 0, so each new page opens at its first
   * row.
   */
  private void bindPage(int targetPage) {
    this.listView.setSelectedRank(this.rankData.getSelectedRank());
    // setOfficers also calls onRefreshDone on the list, which is how a successful reply ends a
    // running pull.
    this.listView.setOfficers(this.rankData.officers);

    this.listView.scrollToPosition(targetPage);
    updatePager();
  }

  public void loadPage(int pageNumber) {
    bindPage(pageNumber);
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void onEnter() {
  }

  @Override
  public void onShow() {
    loadPage(0);
  }

  @Override
  public void onExit() {
  }

  @Override
  public View createContentView() {
    this.listView = new OfficerRankListView(this.activity);
    this.listView.setOfficers(this.rankData.officers);
    this.listView.setSelectedRank(this.rankData.getSelectedRank());

    return this.listView.createView();
  }

  @Override
  public void onHide() {
  }

  @Override
  public View createBottomView() {
    this.pager = new PageJumpBar(this.activity);

    View bottom = View.inflate(this.activity, R.layout.army_group_bottom, 
      null);

    this.listView.setOnRefreshListener(
      new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
          OfficerRankPage.this.pullingView = refreshView;
          // Pulling down asks for the previous page and keeps rankType; updatePager allows this
          // direction only when currentPage is above 1.
          OfficerRankPage.this.rankData.setQuery(OfficerRankPage.this.rankData.currentPage - 1, OfficerRankPage.this.rankData.rankType);
          GameActivity.instance.showLoading();
          CommandManager.getInstance()
            .sendCommands(OfficerRankPage.this, new int[] { 24006 });
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
          OfficerRankPage.this.pullingView = refreshView;
          // Pulling up asks for the next page; for example, from page 3 the query is set to page
          // 4.
          OfficerRankPage.this.rankData.setQuery(OfficerRankPage.this.rankData.currentPage + 1, OfficerRankPage.this.rankData.rankType);
          GameActivity.instance.showLoading();
          CommandManager.getInstance()
            .sendCommands(OfficerRankPage.this, new int[] { 24006 });
        }
      });
    // Sets the starting pull modes before any request; this needs the list view built in
    // createContentView.
    updatePager();

    Button findbyRank = (Button) bottom.findViewById(R.id.find_by_rank);
    findbyRank.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
    	ButtonSoundPlayer.playButtonSound((byte) 0);
        // The tab info is cast to RankWindow, and the cast throws if this page sits under another
        // kind of window.
        AlertManager.show(OfficerRankPage.this.activity, new FindByRankWindow(OfficerRankPage.this.activity, (byte)2, OfficerRankPage.this.rankData.rankType, (RankWindow)OfficerRankPage.this.getTabInfo()));
      }
    });
    Button findbyName = (Button) bottom.findViewById(R.id.find_by_name);
    findbyName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
    	ButtonSoundPlayer.playButtonSound((byte) 0);
        AlertManager.show(OfficerRankPage.this.activity, new FindByNameWindow(OfficerRankPage.this.activity, (byte)2, OfficerRankPage.this.rankData.rankType, OfficerRankPage.this.getTabInfo()));
      }
    });
    Button myArmyGroup = (Button) bottom.findViewById(R.id.my_army_group_button);
    // The army group button in the shared bottom layout is hidden on this page.
    myArmyGroup.setVisibility(View.GONE);
    this.pager.setListener(new PageJumpBar.OnPageJumpListener() {
      @Override
      public void onPageJump(int page) {
        // A page-bar jump queries the chosen page directly, and its reply comes back through
        // onCmmandFinished like the pull requests.
        OfficerRankPage.this.rankData.setQuery(page, OfficerRankPage.this.rankData.rankType);
        GameActivity.instance.showLoading();
        CommandManager.getInstance()
          .sendCommands(OfficerRankPage.this,
          new int[] { 24006 });
      }
    });
    this.pager.setContent(bottom);

    return this.pager.getRoot();
  }

  @Override
  public void onCmmandFinished(NetCommand netCommand) {
    switch (netCommand.protocolId) {
      case 24006:
        this.rankData = ((OfficerRankCommand) netCommand);
        // stateCode 1 is the success case: onShow rebinds from the new data.
        if (this.rankData.stateCode == 1) {
          onShow();
          GameActivity.instance.hideLoading();
        } else {
          MainUi.getInstance().animToast.showToast(netCommand.errorMessage);
          // On failure the old list data stays, and no rebind runs, so the pull animation is ended
          // here and the stored view cleared.
          if (this.pullingView != null) {
            this.pullingView.onRefreshComplete();
            this.pullingView = null;
          }
          GameActivity.instance.hideLoading();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Maps the page numbers to allowed pulls: page 1 of 1 disables pulling, page 1 of 5 allows only
   * pull-up, page 3 of 5 allows both, and page 5 of 5 allows only pull-down. A currentPage of 0 or
   * below is handled like page 1.
   */
  public void updatePager() {
    this.pager.resetInput();
    if (this.rankData.currentPage <= 1) {
      if (this.rankData.currentPage >= this.rankData.totalPages)
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
      else
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    } else {
      if (this.rankData.currentPage < this.rankData.totalPages)
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
      else {
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      }
    }
    this.pager.setCurrentPage(this.rankData.currentPage);
    this.pager.setTotalPages(this.rankData.totalPages);
  }
}

/*
 * Shows one page of player rankings from the shared PlayerRankCommand under id 24001. The bottom
 * bar holds page jumps, find-by-rank and find-by-name dialogs, and a my-army-group button. A pull
 * down, a pull up or a page jump sets a page number on that command, shows the loading indicator
 * and resends it with this page as listener. onCmmandFinished stores the reply and, on success,
 * calls onShow, which updates pull modes and the page bar and rebinds the list at its first row
 * with the player's own rank highlighted. createContentView must run before createBottomView,
 * which uses the list view.
 */
package com.belleria.war2victory.game.ui.rank.player;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.rank.PlayerRankCommand;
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

public class PlayerRankPage extends GameWindow
  implements CommandListener {
  /**
   * Holds the current page of results and is also the request resent for other pages; each
   * finished command replaces it.
   */
  private PlayerRankCommand rankData;
  private Button myArmyGroupButton;
  private Button findByRankButton;
  private Button findByNameButton;
  private PlayerRankListView listView;
  private PageJumpBar pager;
  /**
   * The enclosing RankWindow, passed on to row taps, the find dialogs and the army group slot.
   */
  RankWindow window;

  public PlayerRankPage(RankWindow window) {
    super(GameActivity.instance);
    this.window = window;
    setTitle(R.string.S10165);

    this.rankData = ((PlayerRankCommand) CommandManager.getInstance()
      .getCommand(24001));
  }

  /**
   * updatePager runs before the rebind here; both steps read the same rankData, so the order does
   * not change what is shown.
   */
  public void loadPage(int pageNo) {
    updatePager();
    bindPage(pageNo);
  }

  public void bindPage(int pageNo) {
    listView.setPlayers(this.rankData.players);
    listView.setSelectedRank(this.rankData.getMyRank());
    // pageNo is used as a list position; onShow passes 0, so a new page opens at its first row.
    listView.scrollToPosition(pageNo);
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
    listView = new PlayerRankListView(this.activity, 
      window);
    listView.setPlayers(
      this.rankData.players);
    listView.setSelectedRank(this.rankData.getMyRank());

    return listView.createView();
  }

  @Override
  public void onHide() {
  }

  @Override
  public View createBottomView() {
    pager = new PageJumpBar(this.activity);

    View bottom = View.inflate(this.activity, 
      R.layout.army_group_bottom, null);
    this.myArmyGroupButton = 
      ((Button)bottom.findViewById(R.id.my_army_group_button));
    this.myArmyGroupButton.setVisibility(View.VISIBLE);
    this.myArmyGroupButton.setOnClickListener(
      new MyArmyGroupClickListener());

    this.findByRankButton = 
      ((Button)bottom.findViewById(R.id.find_by_rank));

    this.findByNameButton = 
      ((Button)bottom.findViewById(R.id.find_by_name));
    this.findByNameButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	ButtonSoundPlayer.playButtonSound((byte) 0);
          AlertManager.show(
            PlayerRankPage.this.activity, 
            new FindByNameWindow(
            PlayerRankPage.this.activity, 
            (byte)0, (byte)-1, 
            PlayerRankPage.this.window));
        }
      });
    this.findByRankButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	ButtonSoundPlayer.playButtonSound((byte) 0);
          AlertManager.show(
            PlayerRankPage.this.activity, 
            new FindByRankWindow(
            PlayerRankPage.this.activity, 
            (byte)0, (byte)-1, 
            PlayerRankPage.this.window));
        }
      });
    listView.setOnRefreshListener(
      new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down requests currentPage - 1, and updatePager enables it only above page 1; for
        // example, page 2 asks for page 1.
        PlayerRankPage.this.rankData.setPage(
          PlayerRankPage.this.rankData.currentPage - 1);
        GameActivity.instance.showLoading();
        CommandManager.getInstance()
          .sendCommands(PlayerRankPage.this, 
          new int[] { 24001 });
      }
      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests currentPage + 1 and is enabled only while currentPage is below
        // totalPages.
        PlayerRankPage.this.rankData.setPage(
          PlayerRankPage.this.rankData.currentPage + 1);
        GameActivity.instance.showLoading();
        CommandManager.getInstance()
          .sendCommands(PlayerRankPage.this, 
          new int[] { 24001 });
      }
    });
    pager.setListener(
      new PageJumpBar.OnPageJumpListener() {
        @Override
        public void onPageJump(int page) {
          // A page-bar jump sets the chosen page directly and waits for the reply like a pull.
          PlayerRankPage.this.rankData.setPage(page);
          GameActivity.instance.showLoading();
          CommandManager.getInstance()
            .sendCommands(PlayerRankPage.this, 
            new int[] { 24001 });
        }
      });
    // Sets the starting pull modes and page numbers from the cached command before any request.
    updatePager();

    pager.setContent(bottom);

    return pager.getRoot();
  }

  @Override
  public void onCmmandFinished(NetCommand netCommand) {
    switch (netCommand.protocolId) {
      case 24001:
        this.rankData = ((PlayerRankCommand) netCommand);
        // stateCode 1 means success; onShow rebinds, and setPlayers inside it calls onRefreshDone
        // on the list.
        if (this.rankData.stateCode == 1) {
          onShow();
          GameActivity.instance.hideLoading();
        } else {
          MainUi.getInstance().animToast.showToast(netCommand.errorMessage);
          // On failure the old list stays and no rebind runs, so the pull state is closed here.
          listView.onRefreshDone();
          GameActivity.instance.hideLoading();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Page 1 of 1 disables pulls, page 1 of 4 allows only pull-up, page 2 of 4 allows both, and page
   * 4 of 4 allows only pull-down; a currentPage of 0 or below counts as the first page.
   */
  public void updatePager() {
    pager.resetInput();
    if (this.rankData.currentPage <= 1) {
      if (this.rankData.currentPage >= this.rankData.totalPages)
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
      else
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    } else {
      if (this.rankData.currentPage < this.rankData.totalPages)
        listView.setMode(PullToRefreshBase.Mode.BOTH);
      else {
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      }
    }
    this.pager.setCurrentPage(this.rankData.currentPage);
    this.pager.setTotalPages(this.rankData.totalPages);
  }

  /**
   * Opens army assignment through AssignArmyHandler.reload for a slot at position 0, with the rank
   * window as its panel.
   */
  class MyArmyGroupClickListener implements View.OnClickListener {
    MyArmyGroupClickListener() {
    }

    @Override
    public void onClick(View v) {
    	ButtonSoundPlayer.playButtonSound((byte) 0);
      ArmySlot slot = new ArmySlot();
      slot.panel = PlayerRankPage.this.window;
      slot.position = 0;
      AssignArmyHandler handler = new AssignArmyHandler(slot);
      handler.reload();
    }
  }
}

/*
 * Shows the player ranking list held in the ChallengeRankModel looked up under id 24010, in a
 * window with no bottom bar and no pull listener. createContentView hands this window to the list
 * so that row taps request details against it, and onRefresh reloads playerRanks from the same
 * model and scrolls to the top. setSelectedRank is never called here.
 */
package com.belleria.war2victory.game.ui.rank.player;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.rank.ChallengeRankModel;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class PlayerRankWindow extends GameWindow {
  private final Context context;
  private PlayerRankListView listView;
  private ChallengeRankModel rankInfo;

  public PlayerRankWindow(GameWindow tab, Context context) {
    super(GameActivity.instance, tab);
    this.context = GameActivity.instance;
    setTitle(R.string.S10165);
    
    this.rankInfo = (ChallengeRankModel) CommandManager.getInstance()
      .getCommand(24010);
  }

  @Override
  public void onRefresh() {
    // Needs createContentView to have run first; it reads the current playerRanks from the model
    // found in the constructor.
    listView.setPlayers(rankInfo.playerRanks);

    listView.scrollToTop();
  }

  @Override
  public void onEnter() {
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onExit() {
  }

  @Override
  public View createContentView() {
    listView = new PlayerRankListView(context, this);
    listView.setPlayers(rankInfo.playerRanks);

    return listView.createView();
  }
  
  @Override
  public void onHide() {
	
  }
  
  @Override
  public View createBottomView() {
    return null;
  }
}

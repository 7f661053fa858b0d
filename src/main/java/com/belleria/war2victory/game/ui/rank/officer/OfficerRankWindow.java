/*
 * Shows the officer ranking list held in the ChallengeRankModel that CommandManager returns under
 * id 24010, in a window with no bottom bar. createContentView builds the list from officerRanks,
 * and onRefresh later reloads it from the same model and jumps to the top; setSelectedRank is
 * never called here.
 */
package com.belleria.war2victory.game.ui.rank.officer;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.rank.ChallengeRankModel;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class OfficerRankWindow extends GameWindow {
  private final Context context;
  private OfficerRankListView listView;
  private ChallengeRankModel rankInfo;

  public OfficerRankWindow(GameWindow tab, Context context) {
    super(GameActivity.instance, tab);
    this.context = GameActivity.instance;
    setTitle(R.string.S10078);
    
    // The model is looked up once here, and onRefresh reads its officerRanks again, so it sees
    // whatever list the model holds at that time.
    this.rankInfo = (ChallengeRankModel) CommandManager.getInstance()
      .getCommand(24010);
  }

  @Override
  public void onRefresh() {
    // Needs createContentView to have run first, because it dereferences listView.
    listView.setOfficers(rankInfo.officerRanks);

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
    listView = new OfficerRankListView(context);
    listView.setOfficers(rankInfo.officerRanks);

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

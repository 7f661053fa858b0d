/*
 * Shows the challenge ranking from the command CommandManager holds for 24010 in a RankListView
 * with no bottom bar; onRefresh pushes the current items again and scrolls back to the first row.
 */
package com.belleria.war2victory.game.ui.rank.list;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.rank.ChallengeRankModel;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ChallengeRankWindow extends GameWindow {

    /** 上下文 */
    private final Context context = GameActivity.instance;

    /** 列表 */
    private RankListView rankView;

    private ChallengeRankModel list;

    /**
     * The context2 argument is not used; views take GameActivity.instance through the context
     * field.
     */
    public ChallengeRankWindow(GameWindow parentWindow, Context context2) {
        super(GameActivity.instance, parentWindow);

        setTitle(R.string.challenge_rank);

        list = (ChallengeRankModel) CommandManager.getInstance().getCommand(24010);
    }

    @Override
    public void onRefresh() {
        // Needs rankView from createContentView; it reads list.items again so refreshed data in
        // the 24010 command is shown.
        rankView.setItems(list.items);
        rankView.scrollToTop();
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
        // Passing this window as owner means a click on a row opens the alliance with this window
        // as its owner.
        rankView = new RankListView(context, this);
        rankView.setItems(list.items);
        return rankView.createView();
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        return null;
    }

}

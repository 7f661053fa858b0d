/*
 * The single tab page of LegionArmyWindow, listing the legion's armies. createContentView builds
 * the ArmyListAdapter and the GameListView. onShow then calls refreshList, which needs both fields
 * set, so content creation must happen before the page is shown.
 */
package com.belleria.war2victory.game.ui.legion.army;

import android.view.View;
import android.widget.ListView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class LegionInfoWindow extends GameWindow {
	private final LegionArmyWindow owner;
	public ListView listView;
	public ArmyListAdapter adapter;

	public LegionInfoWindow(LegionArmyWindow owner) {
		super(GameActivity.instance, null);
		setTitle(R.string.S10144);
		this.owner = owner;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {
		refreshList();
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onHide() {

	}

	@Override
	protected View createBottomView() {
		return null;
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
		// Each time the page is shown, the list scrolls back to its first row.
		listView.setSelection(0);
		listView.invalidate();
	}

	@Override
	protected View createContentView() {
		adapter = new ArmyListAdapter(owner);
		GameListView gameListView = GameListView.create();
		listView = gameListView.bindAdapter(adapter);
		// Gap between rows, in pixels.
		listView.setDividerHeight(8);

		return gameListView.getRootView();
	}

}

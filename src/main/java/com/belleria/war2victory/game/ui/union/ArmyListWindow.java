/*
 * Opens a list built by FreeOfficerListAdapter for choosing an officer, and the choice goes to the
 * SelectionCallback given by the caller. The adapter gets the officer and army ids held by the
 * parent TacticsMenuWindow, plus the id of the officer currently assigned.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.widget.ListView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.army.SelectionCallback;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ArmyListWindow extends GameWindow {
	/** 战斗配置菜单窗口 */
	private TacticsMenuWindow menu;
	/** 军队列表适配器 */
	private FreeOfficerListAdapter listAdapter;
	/** 选择回调 */
	private final SelectionCallback callback;
	/** 当前武将ID */
	private long officerId;

	/**
	 * Constructor
	 */
	public ArmyListWindow(TacticsMenuWindow menu, SelectionCallback callback, long officerId) {
		super(GameActivity.instance, menu);
		this.menu = menu;
		this.callback = callback;
		this.officerId = officerId;
		this.setTitle(R.string.V24S09849);
	}

	@Override
	public void onRefresh() {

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
		// This window adds no selection handling of its own; the adapter receives everything it
		// needs, including windowController and callback.
		listAdapter = new FreeOfficerListAdapter(activity, windowController, callback,
				menu.getOfficerId(), menu.getArmyId(), officerId);
		ListView listView = ListViewFactory.createListView(listAdapter);
		listView.setDividerHeight(1);
		return listView;
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		return null;
	}
}

/*
 * Shows the diplomacy list for type 2 with the same load-once flow. needsLoad triggers one 5008
 * request with slot 2, the first reply creates the adapter and list, and later shows only redraw.
 * The bottom button, labelled S400, opens ArmyGroupCreateDialog for type 2.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.widget.Button;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.SquadListMessage;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 外交列表（类型 2）
 */
public class UnionDiplomacyWindowB extends NetWindow {

	private final byte type = 2;
	private DiplomacyAdapter listAdapter;
	private GameListView dialog;

	public UnionDiplomacyWindowB() {
		this.setTitle(R.string.S370);
	}

	@Override
	public void onRefresh() {
		// Re-enters onShow, so a refresh reloads only when needsLoad has been set again; otherwise
		// it redraws.
		this.onShow();
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		if (needsLoad && !loading) {

			showLoading();
			needsLoad = false;
			this.loadData();

		} else {
			refreshList();
		}
	}

	@Override
	public void onExit() {
	}

	public void initList() {
		listAdapter = new DiplomacyAdapter(type, activity, getTabInfo());
		dialog = GameListView.create();
		dialog.getListView().setAdapter(listAdapter);
		setChildView(dialog.getRootView());
	}

	/**
	 * Before the first 5008 reply, dialog is null and this does nothing. Afterwards it notifies
	 * the adapter and updates the empty-state visibility.
	 */
	public void refreshList() {
		if (dialog != null) {
			listAdapter.notifyDataSetChanged();
			dialog.updateVisibility();
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {

		View root = View.inflate(activity, R.layout.union_diplomacy_bottom, null);

		Button diplomacyBtn = (Button) root.findViewById(R.id.union_diplomacy);
		diplomacyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				
				ButtonSoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new ArmyGroupCreateDialog(activity, type));
				
			}
		});
		diplomacyBtn.setText(R.string.S400);

		return root;
	}

	@Override
	public void loadData() {
		SquadListMessage msg = (SquadListMessage) CommandManager.getInstance().createCommand(5008);
		// Both diplomacy windows send 5008; only the slot value, 2 here, differs.
		msg.setSlot(type);
		CommandManager.getInstance().sendCommands(this, new int[] { 5008 });

	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 5008:
			// The first reply creates the list, and loading is hidden whatever the state code.
			if (dialog == null) {
				initList();
			}
			refreshList();
			this.showContent();
			GameActivity.instance.hideLoading();
			break;	
		default:
			break;
		}
	}
}

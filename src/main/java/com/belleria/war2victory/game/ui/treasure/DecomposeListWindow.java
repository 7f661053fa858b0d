/*
 * Lists the player's items in pages fetched with command 12005 and lets the player check items on
 * the current page and decompose them with command 12009. loadData sends 12005. The first reply
 * builds the pager and wires the buttons through initViews, and later replies rebuild the pager
 * through refreshViews. The edit button puts the bottom bar into selection mode, which shows
 * checkboxes and stops sliding; finish or a refresh puts it back. After a 12009 reply the list is
 * requested again and the returned entries are shown in a RewardWindow.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.view.View;
import android.widget.Button;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.DecomposeCommand;
import com.belleria.war2victory.data.net.item.ItemListCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.InfoAlert;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;

import java.util.ArrayList;

//分解
public class DecomposeListWindow extends NetWindow implements
		WSPullRefreshViewPager.OnRefreshListener {

	/**
	 * Pages arrive from the item-list command (12005). pageCount keeps the page number of the
	 * last reply, and onLoadNextPage asks for the page after it.
	 */
	private int pageCount;
	private WSPullRefreshViewPager pager;
	private DecomposeAdapter adapter;
	private Button rewardButton; // 兑换
	private Button editButton; // 编辑
	private Button finishButton; // 完成
	private Button recoveryButton; // 回收
	private Button checkAllButton; // 全选

	/**
	 * 0 means the next check-all click checks every visible box and 1 means it unchecks them; edit
	 * resets it to 0 and each check-all click flips it.
	 */
	private byte checkAllState;

	public DecomposeListWindow() {
		setTitle(R.string.medal);
	}

	/**
	 * Runs only on the first 12005 reply, because the pager needs that reply's page total. It uses
	 * the button fields, so createBottomView must already have set them.
	 */
	private void initViews() {
		
		adapter = new DecomposeAdapter(getContext(), this);
		pager = new WSPullRefreshViewPager(GameActivity.instance, 2, adapter);
		pager.setEmptyText(R.string.S10906);
		pager.setOnRefreshListener(this);
		ItemListCommand litemSlist = (ItemListCommand) CommandManager
				.getInstance().getCommand(12005);
		// The total is read from the shared 12005 command held by CommandManager.
		pager.setPageCount(litemSlist.totalPages);
		setChildView(pager.getView());

		rewardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new TreasureCodeConvertDialog(
						activity));
			}
		});

		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				checkAllState = 0;
				rewardButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				finishButton.setVisibility(View.VISIBLE);
				recoveryButton.setVisibility(View.VISIBLE);
				checkAllButton.setVisibility(View.VISIBLE);

				// Each screen page holds 8 items, so page p covers adapter positions p*8 to p*8+7;
				// page 2 covers 16 to 23. Null holders, such as the gaps on a short last page, are
				// skipped.
				for (int index = 0; index < 8; index++) {
					TreasureViewHolder temp = (TreasureViewHolder) adapter.getItem(pager.getCurrentPage()
							* 8 + index);
					if (temp != null) {
						temp.checkBox.setVisibility(View.VISIBLE);
					}
				}

				// Sliding stays off while editing, so the checked items remain on the page that
				// getCheckedItems reads.
				pager.refreshView.setSlidingEnable(false);
			}			
		});// 编辑键 - 响应勋章的编辑动作，显示回收键和全选键

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				checkAllButton.setText(R.string.S60020);
				rewardButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
				finishButton.setVisibility(View.GONE);
				recoveryButton.setVisibility(View.GONE);
				checkAllButton.setVisibility(View.GONE);

				for (int index = 0; index < 8; index++) {
					TreasureViewHolder temp = (TreasureViewHolder) adapter.getItem(pager.getCurrentPage()
							* 8 + index);
					if (temp != null) {
						// Boxes are unchecked as well as hidden, so the next edit starts with
						// nothing selected.
						temp.checkBox.setChecked(false);
						temp.checkBox.setVisibility(View.GONE);
					}
				}

				pager.refreshView.setSlidingEnable(true);
			}
		});// 完成键

		recoveryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// Only the 8 holders on the current page are collected, and the list is final so
				// the confirm listener below can read it.
				final ArrayList<ArmyEntry> checkedItems = getCheckedItems();

				// When nothing is checked, an info alert is shown and no request is sent.
				if (checkedItems.size() == 0) {
					AlertManager.show(activity, new InfoAlert(
							activity, R.string.nv01s738));
					return;
				}

				DialogUtils.showSimpleDialogResource(
						R.string.decompose_confirm,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Copies the ids of the checked entries, in page order, into the
								// array the decompose command carries.
								long[] ids = new long[checkedItems.size()];
								for (int index = 0; index < ids.length; index++) {
									ids[index] = checkedItems.get(index).id;
								}

								DecomposeCommand decomposeCommand = (DecomposeCommand) CommandManager
										.getInstance().getCommand(
												12009);
								// The shared 12009 instance is configured in place and then sent
								// by protocol id; the reply comes back to onCmmandFinished.
								decomposeCommand.setItems(checkedItems.size(),
										ids);
								CommandManager.getInstance().sendCommands(
										DecomposeListWindow.this,
										new int[] { 12009 });
							}
						});
			}
		});

		checkAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The label is chosen from the state before it flips. With state 0 the boxes are
				// checked and the label becomes S470; with state 1 they are unchecked and the
				// label returns to S60020.
				checkAllButton
						.setText(checkAllState == 0 ? R.string.S470
								: R.string.S60020);

				for (int index = 0; index < 8; index++) {
					TreasureViewHolder temp = (TreasureViewHolder) adapter.getItem(pager.getCurrentPage()
							* 8 + index);
					if (temp != null) {
						temp.checkBox.setChecked(checkAllState == 0);
					}
				}
				// XOR with 1 toggles the state between 0 and 1.
				checkAllState ^= 1;
			}
		});// 全选
	}

	/**
	 * Inflates the bar and caches its buttons. Only edit is made visible here; the others keep
	 * their layout visibility until onEnter or refreshViews sets it.
	 */
	@Override
	protected View createBottomView() {
		View view = View.inflate(activity, R.layout.treasure_bottom, null);
		rewardButton = (Button) view.findViewById(R.id.button_reword);
		editButton = (Button) view.findViewById(R.id.button_edit);
		finishButton = (Button) view.findViewById(R.id.button_finish);
		recoveryButton = (Button) view.findViewById(R.id.button_recovery); // 回收键变分解键
		recoveryButton.setText(R.string.decompose);
		checkAllButton = (Button) view.findViewById(R.id.button_check_all);

		editButton.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void loadData() {
		CommandManager.getInstance().sendCommands(this,
				new int[] { 12005 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Picks the work by the reply's protocol id; any other id is ignored.
		switch (command.protocolId) {
		case 12005:
			// A null pager marks the first list reply, so the views are built. Otherwise the
			// existing pager is reset and reloaded.
			if (pager == null) {
				initViews();
			} else {
				refreshViews();
			}

			// Kept so that onLoadNextPage requests this page + 1.
			pageCount = ((ItemListCommand) command).page;
			showContent();
			GameActivity.instance.hideLoading();
			break;
		case 12009:
			ItemListCommand itemSlist = (ItemListCommand) CommandManager
					.getInstance().getCommand(12005);
			// Before reloading, the list request is set to a page derived from the pager's current
			// page by integer division: index 4 gives 4 / 3 + 1 = 2, and index 0 gives 1.
			itemSlist.setPage(pager.getCurrentPage() / 3 + 1);
			loadData();
			// Decomposing ends selection mode, so sliding is turned back on; the next 12005 reply
			// goes through refreshViews, which resets the buttons.
			pager.refreshView.setSlidingEnable(true);
			ArrayList<DecomposeItem> decomposeList = new ArrayList<DecomposeItem>();

			DecomposeCommand decomposedCommand = (DecomposeCommand) command;
			// Only the first entryCount entries become reward rows; each row gets type 4 and its
			// count as text.
			for (int index = 0; index < decomposedCommand.entryCount; index++) {
				CommandEntry temp = decomposedCommand.entries.get(index);
				DecomposeItem item = new DecomposeItem();
				item.name = temp.name;
				item.iconId = temp.iconId;
				item.type = 4;
				item.count = String.valueOf(temp.count);
				item.selected = false;

				decomposeList.add(item);
			}
			RewardWindow rewardWindow = new RewardWindow(
					activity, decomposeList, (byte) 0);
			rewardWindow.showInGame();
			break;
		}
	}

	/**
	 * Clears the adapter data and pager state, reapplies the page count from the shared 12005
	 * command, and loads the current page only when the item total is positive. The bottom bar is
	 * always returned to browsing mode, even when adapter is null.
	 */
	private void refreshViews() {
		if (adapter != null) {
			ItemListCommand litemSlist = (ItemListCommand) CommandManager
					.getInstance().getCommand(12005);
			if (adapter.items != null) {
				adapter.items.clear();
			}
			adapter.reset();
			pager.reset();
			pager.refreshView.onRefreshComplete();
			pager.refreshView.setSlidingEnable(true);
			 pager.setCurrentPage(pager.getCurrentPage());
			pager.setPageCount(litemSlist.totalPages);
			// When the total is zero, no page is loaded.
			if (litemSlist.totalCount > 0) {
				pager.loadPage(pager.getCurrentPage());
			}
		}

		checkAllButton.setText(R.string.S60020);
		rewardButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.VISIBLE);
		finishButton.setVisibility(View.GONE);
		recoveryButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
	}

	/**
	 * Returns the entries of the checked holders on the current screen page only, in position
	 * order. Items checked on other pages are left out, and the list is empty when nothing is
	 * checked.
	 */
	public ArrayList<ArmyEntry> getCheckedItems() {
		ArrayList<ArmyEntry> ret = new ArrayList<ArmyEntry>();
		for (int index = 0; index < 8; index++) {
			TreasureViewHolder temp = (TreasureViewHolder) adapter.getItem(pager.getCurrentPage()
					* 8 + index);
			if (temp != null && temp.checkBox.isChecked()) {
				ret.add(temp.item);
			}
		}

		return ret;
	}

	@Override
	public void onRefresh() {
		// needsLoad and loading come from NetWindow. A pending load with none in flight sends a
		// fresh 12005 request; otherwise the existing data is redrawn.
		if (needsLoad && !loading) {
			showLoading();
			needsLoad = false;
			loadData();
		} else {
			refreshViews();
		}
	}

	@Override
	public void onLoadNextPage() {
		// Changes the page on the shared 12005 command before sending, so after page 3 the request
		// asks for page 4.
		ItemListCommand itemSlist = (ItemListCommand) CommandManager
				.getInstance().getCommand(12005);
		itemSlist.setPage(pageCount + 1);
		CommandManager.getInstance().sendCommands(this,
				new int[] { 12005 });
	}

	@Override
	public void onEnter() {
		// Marks that a reload is needed and resets the bar to browsing mode, with exchange and
		// edit shown and the other buttons hidden.
		markNeedsLoad();
		rewardButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.VISIBLE);
		finishButton.setVisibility(View.GONE);
		recoveryButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onHide() {
	}

	public WSPullRefreshViewPager getPager() {
		return pager;
	}
}

/*
 * Lists the items of one shop group and starts their purchase. loadData sets the group index on
 * the 7004 command and sends it; the first response builds the pager and adapter, later ones
 * refresh the bottom bar, adapter and pager, and then the content is shown and loading hidden. The
 * adapter takes its rows from the 7004 data for this group and binds each through ShopItemBinder.
 * A buy tap on a limit type 0 or 1 item first requests 7007 and opens LimitBuyWindow on success,
 * while any other item opens ChestBuyWindow directly.
 */
package com.belleria.war2victory.game.ui.buff;

import android.view.View;
import android.view.ViewGroup;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.shop.ShopGroupInfo;
import com.belleria.war2victory.data.net.shop.ShopItemData;
import com.belleria.war2victory.data.net.shop.ShopItemsData;
import com.belleria.war2victory.data.net.shop.LimitBuyData;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;

import java.util.List;

//商店项目单一分组窗口
public class ShopItemListWindow extends NetWindow {
	protected final int pageStart = 0;
	protected final int pageSize = 8;
	protected final int columns = 1;
	private WSPullRefreshViewPager pager;
	protected ItemAdapter adapter;
	protected int groupIndex;
	protected ShopItemsData itemsCommand;
	private VipBottomBar listView;
	
	public ShopItemListWindow(ShopGroupInfo group) {
		setTitle(group.title);
		this.groupIndex = group.index;
		this.itemsCommand = (ShopItemsData) CommandManager.getInstance()
				.getCommand(7004);
	}

	/**
	 * Items are reloaded from the command before the pager refreshes, so the pager redraws the new
	 * list; listView exists once createBottomView has run.
	 */
	private void refreshAll() {
		this.listView.refresh();
		adapter.loadItems();
		this.pager.refresh();
	}

	protected void bindBuyButton(ShopItemHolder ret, final ShopItemData item) {
		ret.actionButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View button) {
						ButtonSoundPlayer.playButtonSound((byte) 0);
						// A loading indicator covers the 7007 request and is hidden on completion
						// whatever the state code; a code other than 1 shows the server's error
						// message as a toast instead of opening the window.
						if (item.limitType == 0 || item.limitType == 1) {
							LoadingIndicator.show();
							((LimitBuyData) CommandManager.getInstance().getCommand(
									7007)).setRequest(item.limitType, item.id);
							CommandManager.getInstance().sendCommands(new CommandListener() {

								@Override
								public void onCmmandFinished(NetCommand command) {
									switch (command.protocolId) {
									case 7007:
										LoadingIndicator.hide();
										if (command.stateCode == 1) {
											LimitBuyWindow window = new LimitBuyWindow(
													groupIndex, getTabInfo());
											GameActivity.instance.windowManager
													.showWindow(window);
										} else {
											MainUi.getInstance().animToast
													.showToast(command.errorMessage);
										}
										break;
									}
								}

							}, new int[] { 7007 });
						} else {
							ChestBuyWindow window = new ChestBuyWindow(
									getTabInfo(), groupIndex, item);
							GameActivity.instance.windowManager.showWindow(window);
						}
					}
				});
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onExit() {

	}

	@Override
	public void onHide() {

	}

	public void createPager() {
		this.adapter = new ItemAdapter();
		this.pager = new WSPullRefreshViewPager(GameActivity.instance, 1,
				this.adapter);
		// The item count is taken from the adapter as just loaded.
		this.pager.setItemCount(this.adapter.getCount());
		this.pager.setPullEnabled(false);
		setChildView(this.pager.getView());
	}

	@Override
	protected View createBottomView() {
		this.listView = new VipBottomBar(activity);
		return this.listView.getView();
	}

	@Override
	public void loadData() {
		this.itemsCommand.setGroupIndex(this.groupIndex);
		CommandManager.getInstance().sendCommands(this, new int[] { 7004 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 7004:
			// The adapter doubles as a first-load marker: null means no pager has been built yet.
			if (this.adapter == null) {
				createPager();
			} else
				refreshAll();

			showContent();
			activity.hideLoading();
			break;
		}
	}

	class ItemAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
		private List<ShopItemData> items;

		public ItemAdapter() {
			loadItems();
		}

		@Override
		public int getCount() {
			return this.items == null ? 0 : this.items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopItemHolder holder;

			// A fresh row gets a new holder, a reused row gets its holder back from the tag set by
			// ShopItemBinder.inflateItemView, and in both cases the item and its click listener
			// are rebound for this position.
			if (convertView == null) {
				holder = new ShopItemHolder();
				convertView = ShopItemBinder.inflateItemView(activity, holder);
			} else {
				holder = (ShopItemHolder) convertView.getTag();
			}

			ShopItemData item = this.items.get(position);
			ShopItemBinder.bindItem(holder, item);
			bindBuyButton(holder, item);
			return convertView;
		}

		public void loadItems() {
			// When this lookup yields null, getCount reports 0 rather than failing.
			this.items = itemsCommand.itemsByGroup.get(groupIndex);
		}
	}

}

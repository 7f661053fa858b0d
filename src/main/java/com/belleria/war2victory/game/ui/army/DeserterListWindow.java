/*
 * Lists troops that can be recalled (from command 3010) followed by deserters (from command 3012)
 * in a pull-to-refresh pager, counting each entry's remaining time down and dropping it when it
 * reaches zero. Pulling for more requests the next server page by sending 3010 and 3012. When 3012
 * completes, the window re-reads both commands, appends the new entries and refreshes the pager.
 * Deserters are appended only once the last server page is loaded. The recall button on a
 * recallable entry stores its id in command 3011 and sends it, and the 3011 reply opens
 * DeserterRecallWindow.
 */
package com.belleria.war2victory.game.ui.army;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.army.CityArmyData;
import com.belleria.war2victory.data.net.army.DeserterData;
import com.belleria.war2victory.data.net.army.DeserterInfo;
import com.belleria.war2victory.data.net.army.DeserterArmyInfo;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 召回信息列表
 * 
 */
public class DeserterListWindow extends GameWindow implements
		WSPullRefreshViewPager.OnRefreshListener, CommandListener, Observer {

	// 每页显示个数
	private final float pageSize = 4;
	/**
	 * Sentinel put in recallId for deserter entries; getView disables the recall button for any
	 * entry carrying it.
	 */
	private final long noRecallTime = -11;
	private final DeserterMainWindow parentWindow;
	private WSPullRefreshViewPager recallPager;
	private CityArmyData armyConfig; // 兵的信息
	private DeserterData deserterInfo; // 逃兵信息
	private DeserterPagerAdapter pagerAdapter;
	/**
	 * Backs the adapter: getCount and getView read it directly, the two add methods append to it
	 * and update removes expired items.
	 */
	private List<DeserterEntry> entries = new ArrayList<>();
	private int pageCount = 0;
	private int currentPage;

	public DeserterListWindow(DeserterMainWindow parentWindow) {
		super(GameActivity.instance, null);
		setTitle(R.string.S10157);

		this.parentWindow = parentWindow;
		armyConfig = (CityArmyData) CommandManager.getInstance()
				.getCommand(3010);
		deserterInfo = (DeserterData) CommandManager.getInstance()
				.getCommand(3012);

		// This is the total page count for recallable troops plus deserters. pageSize is a float,
		// so the division is not truncated before ceil: 7 entries give ceil(7 / 4f) = ceil(1.75) =
		// 2.
		pageCount = (int) Math.ceil((armyConfig.armyCount + deserterInfo.deserterCount)
				/ pageSize);
		currentPage = armyConfig.currentPage;
	}

	/**
	 * 重置数据
	 */
	private void refreshData() {
		armyConfig = (CityArmyData) CommandManager.getInstance()
				.getCommand(3010);
		deserterInfo = (DeserterData) CommandManager.getInstance()
				.getCommand(3012);

		currentPage = armyConfig.currentPage;
		pageCount = (int) Math.ceil((armyConfig.armyCount + deserterInfo.deserterCount)
				/ pageSize);
	}

	/**
	 * Copies the first entryCount items of the 3010 list into entries, keeping the server recall
	 * id so the button can request that entry.
	 */
	private void addArmyEntries() {

		// 可召回的兵
		if (entries != null) {
			for (int i = 0; i < armyConfig.entryCount; i++) {
				DeserterInfo item = armyConfig.entries.get(i);
				DeserterEntry entry = new DeserterEntry();
				entry.remainingMillis = item.remainingMillis;
				entry.armyCount = item.armyCount;
				entry.recallId = item.recallId;
				entry.armyType = item.armyType;
				entries.add(entry);
			}
		}
	}

	/**
	 * Deserters are appended only when the loaded page equals the server's page count, so they
	 * appear after the last page of recallable troops; each gets noRecallTime as its id.
	 */
	private void addDeserterEntries() {
		// 添加逃兵
		if (armyConfig.currentPage == armyConfig.pageCount) {
			if (deserterInfo.deserterCount > 0) {
				// 逃兵排到可召回的兵的后面
				for (int i = 0; i < deserterInfo.deserterCount; i++) {
					DeserterInfo item = deserterInfo.deserters.get(i);
					DeserterEntry entry = new DeserterEntry();
					entry.remainingMillis = item.remainingMillis;
					entry.armyCount = item.armyCount;
					entry.recallId = noRecallTime;
					entry.armyType = item.armyType;
					entries.add(entry);
				}
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {

		recallPager.refresh();
	}

	@Override
	public void onExit() {
		EventCenter.getInstance().unregister(EventType.deserterChanged);
	}

	@Override
	protected View createContentView() {

		pagerAdapter = new DeserterPagerAdapter();

		recallPager = new WSPullRefreshViewPager(
				GameActivity.instance, 1, pagerAdapter);
		recallPager.setPullEnabled(true);
		recallPager.setEmptyText(R.string.S10771);
		recallPager.setOnRefreshListener(this);
		recallPager.setItemCount(armyConfig.armyCount + deserterInfo.deserterCount);
		// Registers this window as an observer of deserter changes; each notification runs update,
		// which ticks the countdowns.
		EventCenter.getInstance().register(EventType.deserterChanged,
				this);
		return recallPager.getView();
	}

	@Override
	protected View createBottomView() {

		// 底部提示信息
		View view = View
				.inflate(activity, R.layout.deserter_bottom, null);
		TextView countView = (TextView) view
				.findViewById(R.id.info);

		String resultTip = "";

		// 逃兵数量与保留时间提示
		String infoformat = activity.getString(R.string.nv01s576);

		// 特殊处理，当转换成天时，为小数
		float hours = armyConfig.hours / 24f;

		// 如果没有天，则只把%3$d替换成%3$f
		if (hours < 1) {
			// Under a day the value is fractional, so the third placeholder becomes %3$f and the
			// value is rounded to one decimal. For example, 5 hours is 0.2083 days, and
			// Math.round(2.083) = 2, so it is shown as 0.2.
			infoformat = infoformat.replace("%3$d", "%3$f");
			hours = Math.round(hours * 10) / 10f;
			resultTip = String.format(infoformat,
					deserterInfo.deserterCount,
					deserterInfo.deserterCapacity, hours);
		} else {
			// A day or more is truncated: 36 hours is 1.5 days and prints as 1.
			resultTip = String.format(infoformat,
					deserterInfo.deserterCount,
					deserterInfo.deserterCapacity, (int) hours);
		}

		countView.setText(resultTip);
		return view;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onCmmandFinished(NetCommand netCommand) {

		GameActivity activity = GameActivity.instance;

		switch (netCommand.protocolId) {

		// 召回逃兵
		case 3011:

			// The recall details for the tapped entry have arrived. DeserterRecallWindow reads
			// them from command 3011 and is parented to the tab host, from which it copies its
			// title.
			activity.hideLoading();

			DeserterRecallWindow window = new DeserterRecallWindow(
					parentWindow);
			this.activity.windowManager.showWindow(window);

			break;

		// 逃兵数量
		case 3012:
			// Handles the reply to the 3010/3012 pair sent by onLoadNextPage: it re-reads both
			// commands, appends that page's entries, redraws and stops the pull spinner.
			refreshData();
			pagerAdapter.reloadEntries();
			recallPager.refresh();
			recallPager.refreshView.onRefreshComplete();
			activity.hideLoading();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadNextPage() {

		// If more server pages remain, this advances currentPage, asks 3010 for that page and
		// resends 3010 and 3012. Otherwise there is nothing to load and only the pull animation is
		// ended.
		if (currentPage < armyConfig.pageCount) {
			GameActivity.instance.showLoading();
			armyConfig.requestPage(++currentPage);
			CommandManager.getInstance().sendCommands(
					this,
					new int[] { 3010, 3012 });
		} else if (currentPage == armyConfig.pageCount) {
			if (currentPage < pageCount) {
				recallPager.refreshView.onRefreshComplete();
			} else {
				recallPager.refreshView.onRefreshComplete();
			}
		} else {
			recallPager.refreshView.onRefreshComplete();
		}
	}

	@Override
	public void update(Observable observable, Object data) {

		if (entries == null || entries.size() <= 0) {
			return;
		}

		// Each notification counts one second off every positive countdown. Expired entries are
		// removed and i is stepped back so the item that shifts into slot i is still checked; for
		// example, times 1000 and 5000 leave one entry at 4000.
		for (int i = 0; i < entries.size(); i++) {

			if (entries.get(i).remainingMillis > 0) {
				entries.get(i).remainingMillis = entries.get(i).remainingMillis - 1000;
			}

			// 时间结束，移除
			if (entries.get(i).remainingMillis <= 0) {
				entries.remove(i);
				i--;
			}
		}

		if (recallPager != null) {
			recallPager.refresh();
		}
	}

	/**
	 * 逃兵列表适配器
	 * 
	 */
	class DeserterPagerAdapter implements WSPullRefreshViewPager.PullPagerAdapter {

		public DeserterPagerAdapter() {
			reloadEntries();
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DeserterViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.deserter_item, parent, false);

				holder = new DeserterViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.deserter_name);
				holder.countView = (TextView) convertView
						.findViewById(R.id.deserter_count);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.deserter_icon);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.deserter_time);
				holder.recallButton = (Button) convertView
						.findViewById(R.id.deserter_button);

				convertView.setTag(holder);
			} else {
				holder = (DeserterViewHolder) convertView.getTag();
			}

			// The holder keeps the bound entry, so its click handler recalls the entry currently
			// shown even after the row view is reused.
			holder.entry = entries.get(position);
			holder.nameView.setText(CommandRegistry.getDetail(
					SessionState.faction, holder.entry.armyType));
			holder.countView
					.setText(Integer.toString(holder.entry.armyCount));

			ImageLoader.showImage(
					TileUtils.keyOf(holder.entry.armyType,
							SessionState.faction), ImageType.army,
					holder.iconView);

			holder.timeView.setText(UiDrawUtil
					.formatDuration(holder.entry.remainingMillis));

			// Deserters cannot be recalled here, so their button is disabled and relabelled; other
			// rows enable it and route clicks to the holder.
			if (holder.entry.recallId == noRecallTime) {
				holder.recallButton.setEnabled(false);
				holder.recallButton.setText(R.string.V24S09829);
			} else {
				holder.recallButton.setEnabled(true);
				holder.recallButton.setText(R.string.S10545);
				holder.recallButton.setOnClickListener(holder);
			}

			return convertView;
		}

		public void reloadEntries() {

			addArmyEntries();
			addDeserterEntries();
		}

		class DeserterViewHolder implements View.OnClickListener {

			DeserterEntry entry;
			TextView nameView;
			TextView countView;
			TextView timeView;
			ImageView iconView;
			Button recallButton;

			@Override
			public void onClick(View v) {

				ButtonSoundPlayer.playButtonSound((byte) 0);

				GameActivity activity = GameActivity.instance;
				activity.showLoading();
				DeserterArmyInfo config = (DeserterArmyInfo) CommandManager
						.getInstance().getCommand(3011);
				// Stores the entry's id in the shared 3011 command before sending; the reply comes
				// back to onCmmandFinished of the outer window.
				config.setRecallId(entry.recallId);
				CommandManager.getInstance().sendCommands(
						DeserterListWindow.this,
						new int[] { 3011 });
			}
		}
	}

	/**
	 * 逃兵列表项
	 * 
	 */
	class DeserterEntry {

		/**
		 * Remaining time in milliseconds, lowered by 1000 in update and formatted by getView;
		 * recallId holds the server id, or noRecallTime for deserters.
		 */
		long remainingMillis;
		int armyCount;
		long recallId;

		int armyType;
	}
}

/*
 * Shows the buff list: first a fixed set of configured rows taken from ActionButtonConfig, then
 * one row per status held in StatusManager. BuffAdapter reads the configured row count, the status
 * array and the command 8022 speedup data once, when createContentView builds it. onRefresh and
 * onShow both use adapter, so they depend on createContentView having run first. The adapter is
 * registered with EventCenter in createContentView and removed in onHide, and it re-binds its rows
 * on every event. Tapping a configured row fetches command 1005 and then opens PlayerNowarWindow;
 * tapping a status row starts a LimitBuyTask for that status.
 */
package com.belleria.war2victory.game.ui.buff;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.speedup.SpeedupData;
import com.belleria.war2victory.game.buttons.ActionButtonConfig;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.status.StatusEntry;
import com.belleria.war2victory.game.status.StatusManager;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.blacklist.PlayerNowarWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class BuffListWindow extends GameWindow {

	/**
	 * Assigned only in createContentView, so it stays null until the content view exists.
	 */
	private BuffAdapter adapter;
	/**
	 * Built in the constructor and refreshed together with the list so its diamond count follows
	 * purchases.
	 */
	private final VipBottomBar vipBar;
	/**
	 * Supplies the number of configured rows that come before the status rows.
	 */
	private ActionButtonConfig buffConfig;

	public BuffListWindow() {
		super(GameActivity.instance);
		setTitle(R.string.S50389);
		vipBar = new VipBottomBar(activity);
		buffConfig = new ActionButtonConfig(activity);
	}

	@Override
	public void onRefresh() {
		// Re-binding recomputes every countdown from GameClock.now(), so refreshing the list is
		// what moves the displayed timers forward.
		adapter.notifyDataSetChanged();
		vipBar.refresh();
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		adapter.notifyDataSetChanged();
		vipBar.refresh();
	}

	@Override
	public void onExit() {

	}

	@Override
	protected View createContentView() {
		adapter = new BuffAdapter();
		ListView listView = ListViewFactory.createListView(adapter);
		listView.setDividerHeight(0);
		// The adapter only re-binds on events while it is registered; onHide deletes it again.
		EventCenter.getInstance().addObserver(adapter);
		return listView;
	}

	@Override
	public void onHide() {
		EventCenter.getInstance().deleteObserver(adapter);
	}

	@Override
	protected View createBottomView() {
		// The window has no bottom pane.
		return null;
	}

	/**
	 * Rows 0 to configCount-1 index ActionButtonConfig's static arrays, and later rows map to
	 * activeBuffs at position - configCount. For example, configCount 1 with 3 statuses gives 4
	 * rows, and row 2 is status index 1.
	 */
	class BuffAdapter extends BaseAdapter implements Observer {

		private int configCount;
		private SpeedupData buffInfo;
		private SparseArray<StatusEntry> activeBuffs;

		public BuffAdapter() {
			// configCount is copied as an int here, so a later change to buffConfig's count is not
			// reflected in getCount.
			configCount = buffConfig.getCount();
			activeBuffs = StatusManager.getInstance().getStates();
			buffInfo = (SpeedupData) CommandManager.getInstance().getCommand(8022);
		}

		@Override
		public int getCount() {
			// Configured rows come first, then the statuses.
			return configCount + activeBuffs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself and not row data; getView resolves each row from the
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BuffItemHolder holder;
			// A new row is inflated only when there is no recycled view, and its holder is cached
			// in the tag so later binds skip the findViewById lookups.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.buff_item_layout, null);
				holder = new BuffItemHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
				holder.stateView = (TextView) convertView.findViewById(R.id.item_state);
				holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.descView = (TextView) convertView.findViewById(R.id.item_des);
				convertView.setTag(holder);
			} else {
				holder = (BuffItemHolder) convertView.getTag();
			}

			String description;
			if (position < configCount) {
				// hintTextIds, labelTextIds and emptyIds are all indexed by position, so each must
				// have at least configCount entries.
				description = activity.getString(ActionButtonConfig.hintTextIds[position]);
				// A positive diff means the no-war end time is still ahead of the game clock. 86400000
				// ms is one day: a day or more away shows the server time, and less shows a
				// countdown.
				long diff = buffInfo.noWarEndTime - GameClock.now();
				if (diff > 0) {
					if (diff >= 86400000l) {
						holder.nameView.setText(activity.getString(R.string.nv01s655, UiDrawUtil.formatServerTime(buffInfo.noWarEndTime)));
					} else {
						holder.nameView.setText(activity.getString(R.string.nv01s655, UiDrawUtil.formatElapsed(diff)));
					}

					// The right-hand text follows the protection end time on its own. A day or
					// more shows the server time, zero or less shows nv01s656, and anything in
					// between shows a countdown, e.g. diffRight 3600000 goes to
					// formatElapsed(3600000).
					long diffRight = buffInfo.protectEndTime - GameClock.now();

					if (diffRight >= 86400000l){
						holder.stateView.setText(activity.getString(R.string.nv01s682, UiDrawUtil.formatServerTime(buffInfo.protectEndTime)));
					} else if (diffRight <= 0){
						holder.stateView.setText(R.string.nv01s656);
					} else{
						holder.stateView.setText(activity.getString(R.string.nv01s665, UiDrawUtil.formatElapsed(diffRight)));
					}
				} else {
					// Once the no-war time has passed, the row falls back to its fixed label and
					// the nv01s656 state text.
					holder.nameView.setText(ActionButtonConfig.labelTextIds[position]);
					holder.stateView.setText(R.string.nv01s656);
				}

				ImageLoader.loadImage(ActionButtonConfig.emptyIds[position], ImageType.buff, holder.iconView);

				// -999 marks a configured entry rather than an active status
				holder.buffId = -999;
				holder.buff = null;
			} else {
				// The status index is the row position minus the configured rows. For example,
				// position 5 with configCount 2 reads index 3 of the SparseArray, both value and
				// key.
				StatusEntry entity = activeBuffs.valueAt(position - configCount);
				int id = activeBuffs.keyAt(position - configCount);

				String name = activity.getString(StatusManager.getInstance().getStringId(id));

				holder.nameView.setText(name);
				description = entity.getName();
				// An inactive status shows nv01s656 whatever its remaining time.
				if (!entity.isActive()) {
					holder.stateView.setText(R.string.nv01s656);
				} else {
					long diff = entity.getRemaining();
					
					// This test is strictly greater than a day, unlike the >= above, so exactly
					// 86400000 ms remaining is shown as a countdown here.
					if (diff > 86400000l) {
						String time = UiDrawUtil.formatServerTime(entity.getEndTime());
						holder.stateView.setText(activity.getString(R.string.nv01s682, time));
					}else{
						String time = UiDrawUtil.formatElapsed(diff);
						holder.stateView.setText(activity.getString(R.string.nv01s665, time));
					}					
				}

				// The icon key comes from StatusManager.getVipLevel for this status id.
				ImageLoader.loadImage(StatusManager.getInstance().getVipLevel(id), ImageType.buff, holder.iconView);

				holder.buffId = id;
				holder.buff = entity;
			}

			// Views are recycled, so position, buffId and buff must be rewritten on every bind.
			// Otherwise a reused row would act on the previous row's entry.
			holder.position = position;
			convertView.setOnClickListener(holder);

			holder.descView.setText(description);

			// Even rows get the light selector and odd rows the dark one.
			convertView.setBackgroundResource((position % 2 == 0) ? R.drawable.bg_selector_list_item
					: R.drawable.bg_selector_list_item_dark);

			return convertView;
		}

		@Override
		public void update(Observable observable, Object data) {
			// Any EventCenter notification re-binds every visible row, whatever the data is.
			notifyDataSetChanged();
		}

		/**
		 * Each holder is both the view cache and the row's click listener, acting on the buffId
		 * and buff stored at the last bind.
		 */
		class BuffItemHolder implements View.OnClickListener {
			TextView nameView;
			TextView stateView;
			ImageView iconView;
			TextView descView;
			int position;
			int buffId;
			StatusEntry buff;

			@Override
			public void onClick(View v) {
				// buffId -999 selects case 0: it shows loading, fetches command 1005, then hides
				// loading and opens PlayerNowarWindow over this window. Every other id goes to
				// default and reloads a LimitBuyTask for that status.
				switch (buffId == -999 ? 0 : 1) {
				case 0:

					if (buffId == -999) {
						GameActivity.instance.showLoading();
						CommandManager.getInstance().sendCommands(new CommandListener() {
							@Override
							public void onCmmandFinished(NetCommand command) {
								GameActivity.instance.hideLoading();
								PlayerNowarWindow buffNowar = new PlayerNowarWindow(BuffListWindow.this);
								windowController.showWindow(buffNowar);
							}
						}, new int[]{1005});
					} else {
						new LimitBuyTask(BuffListWindow.this, buffId, buff).reload();
					}

					break;

				default:
					new LimitBuyTask(BuffListWindow.this, buffId, buff).reload();
					break;
				}
			}
		}
	}
}

/*
 * Lists the activity entries held by the cached command 5055, each row showing a title, progress
 * toward a target, a claim button or a claimed mark, and a nested five-column grid of reward
 * items. getTabView loads that command into activityData and turns the tab icon on when some entry
 * has reached its target but is still unclaimed. Both adapters read activityData, so getTabView
 * must run before the list asks for rows. Tapping a claim button sends command 5056 for that
 * entry; on success it shows the rewards, marks the entry claimed and recounts the icon.
 */
package com.belleria.war2victory.game.ui.union;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.protocol.ActivityRewardCommand;
import com.belleria.war2victory.protocol.message2.PlayerUnionCommand;
import com.belleria.war2victory.protocol.message2.PlayerUnionCommand.UnionCommandEntry;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class DiamondActivityWindow extends ScrollWindow {

	public DiamondActivityWindow(GameActivity activity, GameWindow parent) {
		super(activity, parent);

		setTitle(R.string.nv01s727);
	}

	@Override
	public View getTabView(boolean needButton) {
		// The tab is always built without a button, whatever needButton says.
		View tabView = super.getTabView(false);

		// The same cached object is read by both adapters and changed in place by the claim
		// callback, so every view sees the updated rewardState.
		activityData = (PlayerUnionCommand) CommandManager.getInstance().getCommand(
				5055);

		// count rewards that are reached but not yet claimed
		int notGiven = 0;

		int count = activityData.activityList.size();

		for (int i = 0; i < count; i++) {

			UnionCommandEntry entry = activityData.activityList.get(i);

			// An entry counts only when rewardState is 0 and progress has reached the target:
			// progress 10 of target 10 counts, 9 of 10 does not, and a claimed entry with
			// rewardState 1 never counts.
			if (entry.rewardState == 0 && entry.progress >= entry.target) {
				notGiven++;
			}

		}

		// One or more claimable entries turn the tab icon on and zero turns it off, so the icon
		// follows each recount.
		if (notGiven > 0) {
			setIconVisible(true);
		} else {
			setIconVisible(false);
		}

		return tabView;
	}

	private PlayerUnionCommand activityData;
	private ActivityAdapter activityAdapter;

	@Override
	public View createScrollContent() {
		ViewGroup content = (ViewGroup) View.inflate(activity,
				R.layout.noscroll_listview_layout, null);

		ListView listView = (ListView) content.findViewById(R.id.item_list);

		activityAdapter = new ActivityAdapter();
		listView.setAdapter(activityAdapter);

		return content;
	}

	/**
	 * Written in onClick and read by the network callback instead of the row's own position, so a
	 * reply is applied to whichever row was tapped most recently.
	 */
	private int selectedIndex;

	public class ActivityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows come from activityCount rather than the list size, and getView indexes
			// activityList by position, so activityCount must not exceed the list size.
			return activityData.activityCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActivityItemHolder holder = null;

			if (convertView == null) {

				View itemContent = View.inflate(activity,
						R.layout.diamond_activities_item, null);

				holder = new ActivityItemHolder(itemContent, position);

				convertView = itemContent;

				convertView.setTag(holder);
			} else {
				holder = (ActivityItemHolder) convertView.getTag();
			}

			// The holder and its reward grid were built with the position of the row they were
			// first inflated for, so both are rebound here and the grid refreshed; otherwise a
			// recycled row would show and claim another entry's rewards.
			holder.position = position;
			holder.rewardAdapter.rewardIndex = position;
			holder.rewardAdapter.notifyDataSetChanged();

			UnionCommandEntry entry = activityData.activityList.get(position);

			holder.titleView.setText(entry.title);
			holder.valueView.setText(new StringBuilder()
					.append(entry.progress).append("/").append(entry.target));
			// The maximum is set before the progress because ProgressBar clamps progress to its
			// current maximum, and a recycled row may still carry a smaller one.
			holder.progressBar.setMax(entry.target);
			holder.progressBar.setProgress(entry.progress);

			// rewardState 1 means claimed: the button becomes INVISIBLE, keeping its space, and
			// the claimed mark is shown; every branch sets both views explicitly because rows are
			// recycled.
			if (entry.rewardState == 1) {
				holder.actionButton.setVisibility(View.INVISIBLE);
				holder.claimedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.claimedIcon.setVisibility(View.GONE);
				holder.actionButton.setText(R.string.get_reward);

				// The button is enabled only once progress reaches the target, e.g. at 10/10 or
				// 12/10, and disabled at 9/10.
				if (entry.progress >= entry.target) {
					holder.actionButton.setEnabled(true);
				} else {
					holder.actionButton.setEnabled(false);
				}
			}

			return convertView;
		}

		/**
		 * Holds one row's views and handles its claim button; position is kept current by getView.
		 */
		class ActivityItemHolder implements View.OnClickListener {

			TextView titleView;
			TextView valueView;
			ProgressBar progressBar;
			Button actionButton;
			ImageView claimedIcon;
			GridView rewardGrid;

			ActivityRewardAdapter rewardAdapter;

			int position;

			/**
			 * The position and the reward adapter are set when the row view is first inflated;
			 * getView rebinds them to the current position.
			 */
			public ActivityItemHolder(View convertView, int position) {
				this.position = position;

				titleView = (TextView) convertView.findViewById(R.id.item_title);
				valueView = (TextView) convertView
						.findViewById(R.id.item_value_text);
				progressBar = (ProgressBar) convertView
						.findViewById(R.id.item_value_progress);
				actionButton = (Button) convertView.findViewById(R.id.item_button);
				claimedIcon = (ImageView) convertView
						.findViewById(R.id.item_already_get);
				rewardGrid = (GridView) convertView.findViewById(R.id.item_gift_grid);
				rewardGrid.setNumColumns(5);
				// A transparent selector hides the grid's default touch highlight.
				rewardGrid.setSelector(new ColorDrawable(0));

				actionButton.setOnClickListener(this);

				// Built with the inflation position; getView resets rewardIndex on every bind.
				rewardAdapter = new ActivityRewardAdapter(position);
				rewardGrid.setAdapter(rewardAdapter);
			}

			@Override
			public void onClick(View v) {
				// The loading indicator stays up until the callback hides it, which it does on
				// both success and failure.
				activity.showLoading();
				selectedIndex = position;

				ActivityRewardCommand cmd = (ActivityRewardCommand) CommandManager
						.getInstance().getCommand(5056);

				// The shared command object carries the tapped entry's activityId, and only
				// command 5056 is sent below.
				cmd.setActivityId(activityData.activityList.get(selectedIndex).activityId);

				CommandManager.getInstance().sendCommands(new CommandListener() {

					@Override
					public void onCmmandFinished(NetCommand command) {
						// stateCode 1 is treated as success; any other code hides loading and
						// shows the command's errorMessage as a toast.
						if (command.stateCode == 1) {
							activity.hideLoading();

							ArrayList<DecomposeItem> rewardList = new ArrayList<DecomposeItem>();
							UnionCommandEntry entry = activityData.activityList
									.get(selectedIndex);

							// Only the first rewardCount rewards are shown, each mapped with label
							// as name, count as iconId and level as the count text.
							for (int i = 0; i < entry.rewardCount; i++) {
								CommandEntry orgItem = entry.rewards.get(i);

								DecomposeItem item = new DecomposeItem();
								item.name = orgItem.label;
								item.iconId = orgItem.count;
								item.type = 4;
								item.count = String.valueOf(orgItem.level);
								item.selected = false;
								rewardList.add(item);
							}

							RewardWindow window = new RewardWindow(activity,
									rewardList, (byte) 1);
							window.showInGame();

							// The row's views are changed directly rather than through the
							// adapter, so the claimed state shows at once.
							actionButton.setVisibility(View.INVISIBLE);
							claimedIcon.setVisibility(View.VISIBLE);

							// entry is the object already stored at selectedIndex, so removing and
							// re-adding it there leaves the order unchanged; setting rewardState
							// to 1 is what stops getView and the count below from treating it as
							// claimable.
							entry.rewardState = 1;
							activityData.activityList.remove(selectedIndex);
							activityData.activityList.add(selectedIndex, entry);

							// Same count as in getTabView, so the tab icon turns off once the last
							// claimable entry is taken.
							int notGivenCount = 0;

							int count = activityData.activityList.size();

							for (int i = 0; i < count; i++) {

								UnionCommandEntry entry1 = activityData.activityList.get(i);

								if (entry1.rewardState == 0 && entry1.progress >= entry1.target) {
									notGivenCount++;
								}

							}

							if (notGivenCount > 0) {
								setIconVisible(true);
							} else {
								setIconVisible(false);
							}
						} else {
							activity.hideLoading();
							MainUi.getInstance().animToast
									.showToast(command.errorMessage);
						}
					}
				}, new int[] { 5056 });

			}
		}

	}

	/**
	 * Lists the rewards of the activity entry chosen by rewardIndex, which ActivityAdapter updates
	 * whenever its row is rebound.
	 */
	public class ActivityRewardAdapter extends BaseAdapter {
		int rewardIndex;

		public ActivityRewardAdapter(int index) {
			rewardIndex = index;
		}

		@Override
		public int getCount() {
			// The cell count is the entry's rewardCount while getView reads rewards by position,
			// so rewards must hold at least that many items.
			return activityData.activityList.get(rewardIndex).rewardCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RewardItemHolder holder = null;

			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.treasure_item,
						null);
				holder = new RewardItemHolder();

				convertView.setOnClickListener(holder);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.treasure_item_icon);
				holder.countView = (TextView) convertView
						.findViewById(R.id.treasure_item_count);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.treasure_item_name);

				convertView.setTag(holder);
			} else {
				holder = (RewardItemHolder) convertView.getTag();
			}

			CommandEntry entry = activityData.activityList.get(rewardIndex).rewards
					.get(position);

			// Arguments map label to name, count to the shown count, level to the item id used for
			// the icon and the detail window, and iconUrl to the description.
			holder.bind(entry.label, entry.count, entry.level, entry.iconUrl);

			return convertView;
		}

		class RewardItemHolder implements View.OnClickListener {

			ImageView icon;
			TextView countView;
			TextView nameView;
			int count;
			int itemId;
			String description;
			String name;

			public void bind(String n, int c, int id, String desc) {
				name = n;
				count = c;
				itemId = id;
				description = desc;

				// The icon is loaded by the entry's level value, not by iconUrl.
				ImageLoader.loadImage(id, ImageType.cimelia, icon);
				// The count gets an x prefix, e.g. 5 becomes "x5".
				countView.setText("x" + c);
				nameView.setText(n);
			}

			@Override
			public void onClick(View v) {
				// Opens the detail window with the values stored by the last bind, so it matches
				// the cell currently shown.
				ButtonSoundPlayer.playButtonSound((byte) 0);
				TreasureDetailWindow w = new TreasureDetailWindow(activity,
						getTabInfo(), name, count, itemId, description);
				windowController.showWindow(w);
			}
		}

	}

	/**
	 * The lifecycle hooks are empty; data is read only when the tab view and the list rows are
	 * built.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onExit() {

	}

	@Override
	protected View createBottomView() {
		return null;
	}

}

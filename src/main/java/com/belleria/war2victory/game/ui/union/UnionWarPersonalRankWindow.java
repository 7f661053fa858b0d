/*
 * Shows the personal reward table from the cached command 5055: HTML rule text above a list of
 * rank bands, each with a rank label and a grid of reward icons. createContentView loads the
 * command into rankData, which both adapters read, so it must run before the list is drawn.
 * RankAdapter makes a RewardAdapter for each band it binds, and tapping a reward cell opens its
 * detail window.
 */
package com.belleria.war2victory.game.ui.union;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.PlayerUnionCommand;
import com.belleria.war2victory.protocol.message2.PlayerUnionCommand.UnionCommandEntry;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class UnionWarPersonalRankWindow extends GameWindow {

	/**
	 * Assigned only in createContentView.
	 */
	private PlayerUnionCommand rankData;

	public UnionWarPersonalRankWindow(GameActivity activity) {
		super(activity);

		setTitle(R.string.nv01s721);

	}

	@Override
	protected View createContentView() {
		rankData = (PlayerUnionCommand) CommandManager.getInstance().getCommand(
				5055);

		View content = View.inflate(activity,
				R.layout.union_war_personal_rank_layout, null);

		TextView rankDescription = (TextView) content
				.findViewById(R.id.union_war_personal_reward_rule);
		// rewardRule is parsed as HTML, so tags in it appear as formatting rather than text.
		rankDescription.setText(Html.fromHtml(rankData.rewardRule));

		ListView rankList = (ListView) content
				.findViewById(R.id.union_war_personal_rank);

		rankAdapter = new RankAdapter();
		rankList.setAdapter(rankAdapter);

		return content;
	}

	private RankAdapter rankAdapter;

	@Override
	protected View createBottomView() {
		return null;
	}

	public class RankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows come from rankCount while getView indexes rankList by position, so rankCount
			// must not exceed its size.
			return rankData.rankCount;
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

			RankItemHolder holder = null;

			if (convertView == null) {
				holder = new RankItemHolder();

				convertView = View.inflate(activity,
						R.layout.union_war_personal_rank_item, null);

				holder.rankView = (TextView) convertView
						.findViewById(R.id.rank_player_item_ranking);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.union_war_personal_reward_name);
				holder.itemGrid = (GridView) convertView
						.findViewById(R.id.item_list);
				holder.rankBackground = (ImageView) convertView
						.findViewById(R.id.rank_player_item_rankbg);

				convertView.setTag(holder);
			} else {
				holder = (RankItemHolder) convertView.getTag();
			}

			UnionCommandEntry entry = rankData.rankList.get(position);

			// A band covering exactly rank 1, 2 or 3 gets the matching background from
			// RankWindow.RANK_BG_IDS and a size 16 number; every branch sets visibility and size
			// because rows are recycled.
			if (entry.rankStart == 1 && entry.rankEnd == 1) {
				holder.rankBackground.setImageResource(RankWindow.RANK_BG_IDS[0]);
				holder.rankBackground.setVisibility(View.VISIBLE);
				holder.rankView.setTextSize(16);
				holder.rankView.setText(String.valueOf(entry.rankEnd));
			} else if (entry.rankStart == 2 && entry.rankEnd == 2) {
				holder.rankBackground.setImageResource(RankWindow.RANK_BG_IDS[1]);
				holder.rankBackground.setVisibility(View.VISIBLE);
				holder.rankView.setTextSize(16);
				holder.rankView.setText(String.valueOf(entry.rankEnd));
			} else if (entry.rankStart == 3 && entry.rankEnd == 3) {
				holder.rankBackground.setImageResource(RankWindow.RANK_BG_IDS[2]);
				holder.rankBackground.setVisibility(View.VISIBLE);
				holder.rankView.setTextSize(16);
				holder.rankView.setText(String.valueOf(entry.rankEnd));
			} else {
				// Other bands hide the background but keep its space and use size 12; a band from
				// 4 to 10 is formatted through nv01s531 with 4 and 10, while a single rank such as
				// 5 to 5 shows just "5".
				holder.rankBackground.setVisibility(View.INVISIBLE);
				holder.rankView.setTextSize(12);
				if (entry.rankEnd - entry.rankStart >= 1) {
					holder.rankView.setText(String.format(activity
							.getResources().getString(R.string.nv01s531),
							entry.rankStart, entry.rankEnd));
				} else {
					holder.rankView.setText(String.valueOf(entry.rankEnd));
				}
			}

			// Every row shows the same label text.
			holder.nameView.setText(R.string.nv01s724);

			// A new RewardAdapter is made on each bind, so a recycled row always shows the rewards
			// of its current band.
			holder.rewardAdapter = new RewardAdapter(position);
			holder.itemGrid.setAdapter(holder.rewardAdapter);

			return convertView;
		}

		class RankItemHolder {
			TextView rankView;
			TextView nameView;
			GridView itemGrid;
			RewardAdapter rewardAdapter;
			ImageView rankBackground;
		}

	}

	public class RewardAdapter extends BaseAdapter {
		int rankIndex;

		public RewardAdapter(int index) {
			rankIndex = index;
		}

		@Override
		public int getCount() {
			// The cell count is the band's rewardCount while getView reads rewards by position, so
			// rewards must hold at least that many items.
			return rankData.rankList.get(rankIndex).rewardCount;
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
				holder = new RewardItemHolder();

				convertView = View.inflate(activity,
						R.layout.treasure_item_small2, null);

				FrameLayout backgroundLayout = (FrameLayout) convertView
						.findViewById(R.id.bg_layout);
				// The background frame is shrunk to 70% of its layout size, e.g. 100 by 80 becomes
				// 70 by 56; this runs only when a cell is inflated, so each view is shrunk once.
				ViewGroup.LayoutParams params2 = backgroundLayout.getLayoutParams();
				params2.width = (int) (params2.width * 0.7f);
				params2.height = (int) (params2.height * 0.7f);
				backgroundLayout.setLayoutParams(params2);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.treasure_item_icon);
				// The icon is scaled by the same 0.7 factor about its centre.
				holder.icon.setScaleX(0.7f);
				holder.icon.setScaleY(0.7f);
				holder.countView = (TextView) convertView
						.findViewById(R.id.treasure_item_count);

				convertView.setOnClickListener(holder);
				convertView.setTag(holder);
			} else {
				holder = (RewardItemHolder) convertView.getTag();
			}

			CommandEntry entry = rankData.rankList.get(rankIndex).rewards.get(position);

			// The icon is loaded by the entry's level value, and the count text is hidden in this
			// small cell.
			ImageLoader.loadImage(entry.level, ImageType.cimelia, holder.icon);

			holder.countView.setVisibility(View.GONE);

			// Arguments map label to name, iconUrl to description, level to level and count to
			// itemId.
			holder.bind(entry.label, entry.iconUrl, entry.level, entry.count);

			return convertView;
		}

		class RewardItemHolder implements View.OnClickListener {

			ImageView icon;
			TextView countView;
			int itemId;
			int level;
			String description;
			String name;

			public void bind(String n, String desc, int l, int id) {
				name = n;
				description = desc;
				level = l;
				itemId = id;
			}

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The detail window receives label, count, level and iconUrl in the same order as
				// the one opened from the diamond activity grid.
				TreasureDetailWindow w = new TreasureDetailWindow(activity,
						getTabInfo(), name, itemId, level, description);
				windowController.showWindow(w);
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
	public void onHide() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onExit() {

	}

}

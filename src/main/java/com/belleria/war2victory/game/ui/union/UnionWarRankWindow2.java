/*
 * Lists the group war ranking rewards: a rule text, then one row per rank place or range with up
 * to two grids of reward items. The cached command under 5055 is read into rankData when the
 * content view is built, and both adapters read it lazily through the outer field, so it must be
 * set before the list asks for rows. Each row builds fresh reward adapters bound to its position,
 * and tapping a reward opens a detail window for that item. There is no bottom view.
 */
package com.belleria.war2victory.game.ui.union;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.PlayerUnionCommand;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class UnionWarRankWindow2 extends GameWindow {

	private PlayerUnionCommand rankData;
	private RankListAdapter rankAdapter;

	public UnionWarRankWindow2(GameActivity gameActivity) {
		super(gameActivity);
		// set title
		setTitle(R.string.nv01s720);
	}

	@Override
	protected View createContentView() {
		rankData = (PlayerUnionCommand) CommandManager.getInstance().getCommand(5055);

		View contentLayout = View.inflate(activity, R.layout.union_war_union_rank_layout, null);

		TextView rewardRule = (TextView)contentLayout.findViewById(R.id.union_war_union_reward_rule);
		// rewardRule is treated as HTML markup.
		rewardRule.setText(Html.fromHtml(rankData.rewardRule));
		ListView rankListView = (ListView) contentLayout.findViewById(R.id.union_war_union_rank);
		rankAdapter = new RankListAdapter();
		rankListView.setAdapter(rankAdapter);
		
		return contentLayout;
	}

	@Override
	public void onCreated() {
	}

	@Override
	protected View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClose() {
	}

	public class RankListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// getView indexes rankRewards by position, so rankCount must not exceed the size of
			// that list.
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
			// Rows are recycled, so every branch below sets the background visibility and text
			// size again; otherwise a reused row would keep a medal or size from another rank.
			RankRowHolder holder;
			if (convertView == null) {
				holder = new RankRowHolder();

				convertView = View.inflate(activity, R.layout.union_war_union_rank_item, null);
				holder.upLayout = (LinearLayout) convertView.findViewById(R.id.union_war_union_rank_item_up);
				holder.downLayout = (LinearLayout) convertView.findViewById(R.id.union_war_union_rank_item_down);
				holder.rankText = (TextView) convertView.findViewById(R.id.union_war_union_item_ranking);
				holder.upTitle = (TextView) convertView.findViewById(R.id.union_war_union_reward_name_up);
				holder.downTitle = (TextView) convertView.findViewById(R.id.union_war_union_reward_name_down);
				holder.upGrid = (GridView) convertView.findViewById(R.id.item_list_up);
				holder.downGrid = (GridView) convertView.findViewById(R.id.item_list_down);
				holder.rankBg = (ImageView)convertView.findViewById(R.id.union_war_union_item_rankbg);
				convertView.setTag(holder);
			} else {
				holder = (RankRowHolder) convertView.getTag();
			}
			
			PlayerUnionCommand.RewardEntry rankEntry = rankData.rankRewards.get(position);
			// The first three single places get a medal background, ranges show "from - to"
			if (rankEntry.rankFrom == 1 && rankEntry.rankTo == 1) {
				holder.rankBg.setImageResource(RankWindow.RANK_BG_IDS[0]);
				holder.rankBg.setVisibility(View.VISIBLE);
				holder.rankText.setTextSize(16);
				holder.rankText.setText(String.valueOf(rankEntry.rankTo));
				
			} else if(rankEntry.rankFrom == 2 && rankEntry.rankTo == 2){
				
				holder.rankBg.setImageResource(RankWindow.RANK_BG_IDS[1]);
				holder.rankBg.setVisibility(View.VISIBLE);
				holder.rankText.setTextSize(16);
				holder.rankText.setText(String.valueOf(rankEntry.rankTo));
				
			} else if(rankEntry.rankFrom == 3 && rankEntry.rankTo == 3){
				holder.rankBg.setImageResource(RankWindow.RANK_BG_IDS[2]);
				holder.rankBg.setVisibility(View.VISIBLE);
				holder.rankText.setTextSize(16);
				holder.rankText.setText(String.valueOf(rankEntry.rankTo));
				
			} else{
				holder.rankBg.setVisibility(View.INVISIBLE);
				holder.rankText.setTextSize(12);
				if (rankEntry.rankTo - rankEntry.rankFrom >= 1) {
					holder.rankText.setText(String.format(activity.getResources().getString(R.string.nv01s531), rankEntry.rankFrom, rankEntry.rankTo));
				} else {
					holder.rankText.setText(String.valueOf(rankEntry.rankTo));
				}
			}
			
			// Only rows flagged 1 get the extra grid; the lower grid is always filled.
			if (rankEntry.extraFlag == 1) {
				holder.upTitle.setText(R.string.S09971);
				holder.upAdapter = new RankRewardAdapter(position, true);
				holder.upGrid.setAdapter(holder.upAdapter);
				holder.upLayout.setVisibility(View.VISIBLE);
			} else {
				holder.upLayout.setVisibility(View.GONE);
			}
			holder.downTitle.setText(R.string.nv01s723);
			// A new adapter per bind, so the grid always points at this row's position even when
			// the row view is reused.
			holder.downAdapter = new RankRewardAdapter(position, false);
			holder.downGrid.setAdapter(holder.downAdapter);

			return convertView;
		}

		class RankRowHolder {
			LinearLayout upLayout;
			LinearLayout downLayout;
			TextView rankText;
			TextView upTitle;
			TextView downTitle;
			GridView upGrid;
			GridView downGrid;
			RankRewardAdapter upAdapter;
			RankRewardAdapter downAdapter;
			ImageView rankBg;
		}
	}

	public class RankRewardAdapter extends BaseAdapter {
		
		/**
		 * Which rankRewards entry this grid shows; isUpper picks extraItems over items.
		 */
		int rankIndex;
		boolean isUpper;
		
		public RankRewardAdapter(int rankIndex, boolean isUpper){
			this.rankIndex = rankIndex;
			this.isUpper = isUpper;
		}
		
		
		@Override
		public int getCount() {
			// The count fields must match the list sizes, since getView indexes extraItems or
			// items with each position below it.
			return isUpper ? rankData.rankRewards.get(rankIndex).extraItemCount : rankData.rankRewards.get(rankIndex).itemCount;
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
			RewardItemHolder holder;
			if (convertView == null) {
				holder = new RewardItemHolder();

				convertView = View.inflate(activity, R.layout.treasure_item_small2, null);
				FrameLayout bgLayout = (FrameLayout) convertView.findViewById(R.id.bg_layout);
				LayoutParams bgLayoutParams = bgLayout.getLayoutParams();
				// Done only when a view is inflated, so recycled views are not shrunk again; the
				// compound assignment truncates back to int, e.g. a width of 99 becomes 69.
				bgLayoutParams.width *= 0.7f;
				bgLayoutParams.height *= 0.7f;
				bgLayout.setLayoutParams(bgLayoutParams);
				holder.icon = (ImageView) convertView.findViewById(R.id.treasure_item_icon);
				holder.icon.setScaleX(0.7f);
				holder.icon.setScaleY(0.7f);
				holder.countText = (TextView) convertView.findViewById(R.id.treasure_item_count);

				convertView.setOnClickListener(holder);
				convertView.setTag(holder);
			} else {
				holder = (RewardItemHolder) convertView.getTag();
			}
			
			CommandEntry rewardEntry = isUpper ? rankData.rankRewards.get(rankIndex).extraItems.get(position)
					: rankData.rankRewards.get(rankIndex).items.get(position);

			// The icon is chosen by the entry's level, which is also passed on as the item id.
			ImageLoader.loadImage(rewardEntry.level, ImageType.cimelia, holder.icon);
			holder.countText.setVisibility(View.GONE);
			// Refreshed on every bind so a recycled view's click opens the item now shown, not an
			// earlier one.
			holder.bind(rewardEntry.label, rewardEntry.iconUrl, rewardEntry.level, rewardEntry.count);

			return convertView;
		}

		/**
		 * Each holder is also its view's click listener, holding the data for the detail window.
		 */
		class RewardItemHolder implements View.OnClickListener {
			ImageView icon;
			TextView countText;
			
			String itemName;
			String itemDesc;
			int itemId;
			int itemCount;
			
			public void bind(String itemName, String itemDesc, int itemId, int itemCount) {
				this.itemName = itemName;
				this.itemDesc = itemDesc;
				this.itemId = itemId;
				this.itemCount = itemCount;
			}
			
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				
				// getTabInfo belongs to the enclosing window, so the detail window gets that
				// window's tab info.
				TreasureDetailWindow treasureDetailWindow = new TreasureDetailWindow(
						activity,
						getTabInfo(),
						itemName,
						itemCount,
						itemId,
						itemDesc
						);
				windowController.showWindow(treasureDetailWindow);
			}
		}
	}

}

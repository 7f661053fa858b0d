/*
 * Feeds union ranking rows to a list view in the same way as the player adapter, reusing the
 * player row ids within its own layout. setItems copies the entries. getView binds rank, name,
 * level number, army group name, reputation and a badge image, and picks the row background. Each
 * row's holder keeps the city id, so a tap sends an open panel request for that city through the
 * window given at construction. clear drops the rows until the next setItems.
 */
package com.belleria.war2victory.game.ui.rank2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.rank.UnionRankItem;
import com.belleria.war2victory.game.ui.map.action.OpenPanelCommand;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class UnionRankAdapter extends BaseAdapter {
	/**
	 * Null after clear; getCount then reports zero, which keeps the list from calling getView.
	 */
	private List<UnionRankItem> items;
	private final Context context;
	/**
	 * Rank whose row is drawn yellow; -1 disables highlighting.
	 */
	private int highlightedRank;
	private GameWindow window;

	public UnionRankAdapter(Context context, GameWindow window) {
		this.context = context;
		this.window = window;
		this.items = new ArrayList<UnionRankItem>();
	}

	public void clear() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	public void setHighlightedRank(int rank) {
		this.highlightedRank = rank;
	}

	/**
	 * Copies references element by element; data must not be null because its size is read.
	 */
	public void setItems(List<UnionRankItem> data) {
		if (items == null) {
			items = new ArrayList<UnionRankItem>();
		}
		items.clear();
		for (int index = 0, size = data.size(); index < size; index++) {
			items.add(data.get(index));
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return items == null ? null : items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row id here is the city id rather than a player id.
		return items == null ? -1 : items.get(index).cityId;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		UnionRankHolder holder;
		// Views are looked up once per new row and kept in the holder, which is stored as the
		// view's tag and click listener.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.rank_union_competition_layout, null);

			holder = new UnionRankHolder();
			int[] textIds = new int[] {
					R.id.rank_player_item_ranking,
					R.id.rank_player_item_name,
					R.id.rank_player_item_junxian,
					R.id.rank_player_item_armygroup,
					R.id.rank_player_item_reputation
			};
			holder.texts = new TextView[textIds.length];
			
			for (int i = 0; i < textIds.length; i++) {
				holder.texts[i] = (TextView) view.findViewById(textIds[i]);
			}
			holder.juxianIcon = (ImageView) view.findViewById(R.id.rank_player_junxian_icon);
			holder.headIcon = (ImageView) view.findViewById(R.id.rank_player_head_icon);
			holder.rankBackground = (ImageView) view.findViewById(R.id.rank_player_item_rankbg);
			view.setOnClickListener(holder);
			view.setTag(holder);
		} else {
			holder = (UnionRankHolder) view.getTag();
		}

		// Backgrounds alternate light and dark, so index 0 is light and index 1 is dark, unless
		// the row's rank equals highlightedRank.
		int background = index % 2 == 0 ? R.drawable.bg_selector_list_item
				: R.drawable.bg_selector_list_item_dark;
		UnionRankItem data = items.get(index);
		if (highlightedRank != -1 && data.rank == highlightedRank) {
			background = R.drawable.bg_selector_list_item_yellow;
		}
		
		// Ranks 1 to 3 map to RANK_BG_IDS[0] through [2]; higher ranks hide the image but keep its
		// space.
		if (data.rank <= 3) {
			holder.rankBackground.setImageResource(RankWindow.RANK_BG_IDS[data.rank - 1]);
			holder.rankBackground.setVisibility(View.VISIBLE);
		} else {
			holder.rankBackground.setVisibility(View.INVISIBLE);
		}
		
		holder.texts[0].setText(Integer.toString(data.rank));
		holder.texts[1].setText(data.name);
		// This column shows the level as a plain number, not a looked-up name as in the player
		// rows.
		holder.texts[2].setText(Integer.toString(data.juxianLevel));
		holder.texts[3].setText(data.armyGroupName);
		holder.texts[4].setText(data.reputation+"");
		
		// The badge goes into the view found as the head icon.
		ImageLoader.loadImage(data.badgeId, ImageType.badget, holder.headIcon);
		// Refreshed on each bind so that a recycled row opens the city it now shows.
		holder.cityId = data.cityId;
		view.setBackgroundResource(background);
		return view;
	}

	class UnionRankHolder implements View.OnClickListener {
		TextView[] texts;
		ImageView rankBackground;
		ImageView juxianIcon;
		ImageView headIcon;
		int cityId;

		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			new OpenPanelCommand(cityId, window).sendRequest();
		}
	}
}

/*
 * Feeds player ranking rows to a list view. setItems copies the given entries into the adapter's
 * own list. getView inflates or recycles a row, binds rank, name, military rank, army group,
 * reputation and two images, and picks the row background. Each row's holder keeps the entry id,
 * so tapping the row sends a detail request for that player through the window given at
 * construction. clear drops the rows until the next setItems.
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
import com.belleria.war2victory.data.net.rank.PlayerRankEntry;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.map.action.ShowDetailCommand;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerRankAdapter extends BaseAdapter {
	/**
	 * Adapter-owned copy of the rows, null after clear; getCount then reports zero, so the list
	 * never asks getView for a row while it is null.
	 */
	private List<PlayerRankEntry> items;
	private final Context context;
	/**
	 * Rank whose row is drawn yellow; -1 turns highlighting off.
	 */
	private int highlightedRank;
	private GameWindow window;

	public PlayerRankAdapter(Context context, GameWindow window) {
		this.context = context;
		this.window = window;
		this.items = new ArrayList<PlayerRankEntry>();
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
	 * Copies element by element, so later changes to the caller's list do not change the rows
	 * shown until setItems runs again; data must not be null because its size is read.
	 */
	public void setItems(List<PlayerRankEntry> data) {
		if (items == null) {
			items = new ArrayList<PlayerRankEntry>();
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
		// The row id is the player id, or -1 once the adapter has been cleared.
		return items == null ? -1 : items.get(index).id;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		PlayerRankHolder holder;
		// A new row has its views looked up once and stored in a holder, which is kept as the
		// view's tag and click listener; a recycled row reuses that holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.rank_player_competition_layout, null);

			holder = new PlayerRankHolder();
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
			holder = (PlayerRankHolder) view.getTag();
		}

		// Even rows use the light background and odd rows the dark one. The highlighted rank
		// overrides both: with highlightedRank 25, only the row whose rank is 25 turns yellow.
		int background = index % 2 == 0 ? R.drawable.bg_selector_list_item
				: R.drawable.bg_selector_list_item_dark;
		PlayerRankEntry data = items.get(index);
		if (highlightedRank != -1 && data.rank == highlightedRank) {
			background = R.drawable.bg_selector_list_item_yellow;
		}
		
		// Ranks 1 to 3 get a special background indexed from zero, so rank 2 uses RANK_BG_IDS[1].
		// Higher ranks hide the image with INVISIBLE, so the row keeps its layout.
		if (data.rank <= 3) {
			holder.rankBackground.setImageResource(RankWindow.RANK_BG_IDS[data.rank - 1]);
			holder.rankBackground.setVisibility(View.VISIBLE);
		} else {
			holder.rankBackground.setVisibility(View.INVISIBLE);
		}
		
		holder.texts[0].setText(data.rank + "");
		holder.texts[1].setText(data.name);
		holder.texts[2].setText(ResourceTables.descriptionIds[data.militaryRank]);
		holder.texts[3].setText(data.armyGroup);
		holder.texts[4].setText(data.reputation + "");
		
		ImageLoader.loadImage(data.headId, ImageType.head, holder.headIcon);
		// A military rank of 0 or less clears the icon, which a recycled row would otherwise keep
		// from its previous entry.
		if (data.militaryRank <= 0) {
			holder.juxianIcon.setImageResource(0);
		} else {
			ImageLoader.loadImage(data.militaryRank, ImageType.rank,
					holder.juxianIcon);
		}
		// Updated on every bind so that a recycled row opens the player it now shows.
		holder.userId = data.id;
		view.setBackgroundResource(background);
		return view;
	}

	class PlayerRankHolder implements View.OnClickListener {
		TextView[] texts;
		ImageView rankBackground;
		ImageView juxianIcon;
		ImageView headIcon;
		long userId;
		
		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			new ShowDetailCommand(userId, window).sendRequest();
		}
	}
}

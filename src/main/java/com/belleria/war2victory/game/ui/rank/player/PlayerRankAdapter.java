/*
 * Binds player ranking entries to rows of the rank_player_item_new layout, with striped and
 * highlighted row backgrounds and a tap action that opens a player's details. Each row's holder is
 * also its click listener: getView writes the bound player's id into it, and a tap sends a
 * ShowDetailCommand for that id with the window passed to the constructor. The player list is kept
 * by reference, and a null list reads as empty.
 */
package com.belleria.war2victory.game.ui.rank.player;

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

public class PlayerRankAdapter extends BaseAdapter {
	private final Context context;
	private GameWindow window;
	
	private ArrayList<PlayerRankEntry> players;
	/**
	 * Rank of the row drawn with the yellow background; -1 disables it.
	 */
	private int selectedRank;

	public PlayerRankAdapter(Context ctx, GameWindow thatWindow) {
		context = ctx;
		window = thatWindow;
	}
	
	public void setSelectedRank(int rank) {
		selectedRank = rank;
	}

	public void setPlayers(ArrayList<PlayerRankEntry> players) {
		this.players = players;
	}
	
	@Override
	public int getCount() {
		return players == null ? 0 : players.size();
	}

	@Override
	public Object getItem(int position) {
		return players == null ? null : players.get(position);
	}

	@Override
	public long getItemId(int position) {
		return players == null ? -1 : players.get(position).id;
	}

	@Override
	public View getView(int pos, View convertView, final ViewGroup parent) {
		PlayerViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rank_player_item_new, null);
			
			viewHolder = new PlayerViewHolder();
			
			// getView writes columnTexts by these indices, so reordering this array reorders which
			// text lands in which view.
			int[] resIds = {
				R.id.rank_player_item_ranking, R.id.rank_player_item_name,
				R.id.rank_player_item_junxian, R.id.rank_player_item_armygroup,
				R.id.rank_player_item_reputation, R.id.rank_player_item_city
			};
			viewHolder.columnTexts = new TextView[resIds.length];
			for (int i = 0; i < resIds.length; i++) {
				viewHolder.columnTexts[i] = (TextView) convertView.findViewById(resIds[i]);
			}
			viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_player_junxian_icon);
			viewHolder.headIcon = (ImageView) convertView.findViewById(R.id.rank_player_head_icon);
			viewHolder.rankBgIcon = (ImageView) convertView.findViewById(R.id.rank_player_item_rankbg);
			
			// The holder stays with the row, so a recycled row's tap opens whichever player was
			// bound to it last.
			convertView.setOnClickListener(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlayerViewHolder) convertView.getTag();
		}
		
		// Rows stripe by position: even positions use the normal selector and odd ones the dark
		// one, so position 3 is dark. A match with selectedRank then overrides either choice with
		// yellow.
		int selectorId = R.drawable.bg_selector_list_item;
		if (pos % 2 != 0) {
			selectorId = R.drawable.bg_selector_list_item_dark;
		}
		
		PlayerRankEntry player = players.get(pos);
		if (selectedRank != -1 && player.rank == selectedRank) {
			selectorId = R.drawable.bg_selector_list_item_yellow;
		}
		// the top three ranks get a special background
		if (player.rank <= 3) {
			// Ranks 1 to 3 map to RANK_BG_IDS[0] to RANK_BG_IDS[2]; other ranks hide the badge but
			// keep its space.
			viewHolder.rankBgIcon.setImageResource(RankWindow.RANK_BG_IDS[player.rank - 1]);
			viewHolder.rankBgIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rankBgIcon.setVisibility(View.INVISIBLE);
		}
		viewHolder.columnTexts[0].setText(new StringBuilder().append(player.rank).toString());
		viewHolder.columnTexts[1].setText(player.name);//Player name
		// militaryRank indexes ResourceTables.descriptionIds directly, so it must be a valid index
		// there, 0 included.
		viewHolder.columnTexts[2].setText(ResourceTables.descriptionIds[player.militaryRank]);
		viewHolder.columnTexts[3].setText(player.armyGroup);//Army Group name
		viewHolder.columnTexts[4].setText(new StringBuilder().append(player.reputation).toString()); // Reputation
		viewHolder.columnTexts[5].setText(new StringBuilder().append(player.city).toString()); // City
		ImageLoader.loadImage(player.headId, ImageType.head, viewHolder.headIcon);
		// A military rank of 0 or below clears the icon with resource 0, so a recycled row does
		// not keep the previous player's badge.
		if (player.militaryRank <= 0) {
			viewHolder.rankIcon.setImageResource(0);
		} else {
			ImageLoader.loadImage(player.militaryRank, ImageType.rank, viewHolder.rankIcon);
		}
		// Updated on every bind so that the shared listener acts on this row's player.
		viewHolder.playerId = player.id;

		// Set on every bind because the selector depends on position and selection, and both
		// change when a row is recycled.
		convertView.setBackgroundResource(selectorId);
		return convertView;
	}
	
	/**
	 * Caches one row's views and, as the row's click listener, plays the button sound and requests
	 * details for playerId.
	 */
	class PlayerViewHolder implements View.OnClickListener {		
		long playerId;

		TextView[] columnTexts;// ranking, name, military rank, army group, reputation, city
		ImageView rankIcon;//military rank icon
		ImageView headIcon;//head icon
		ImageView rankBgIcon;
		
		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			new ShowDetailCommand(playerId, window).sendRequest();
		}
		
	}
}

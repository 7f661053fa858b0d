/*
 * Binds a list of challenge-rank records to list rows, filling in rank, name, score, times, win
 * rate and a head image. Ranks 1 to 3 also get a badge. Each row's background alternates by
 * position and turns yellow for the selected rank. Rows are recycled through a holder stored as
 * the view's tag. The holder is also the row's click listener, so a tap sends a detail request for
 * the player the row last showed, through the window given at construction.
 */
package com.belleria.war2victory.game.ui.v.challengerank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.rank.ChallengeRankData;
import com.belleria.war2victory.game.ui.map.action.ShowDetailCommand;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class ChallengeRankAdapter extends BaseAdapter {

	private final Context context;
	private final GameWindow window;
	/**
	 * Held by reference, not copied, and null counts as an empty list. Callers must notify the
	 * adapter themselves after replacing it.
	 */
	private ArrayList<ChallengeRankData> ranks;
	/**
	 * Compared with each record's rank field, not its position. A value of -1 means no row is
	 * highlighted, and the field is 0 until set.
	 */
	private int selectedRank;

	public ChallengeRankAdapter(Context context, GameWindow window) {
		this.context = context;
		this.window = window;
	}

	public void setSelectedRank(int selectedRank) {
		this.selectedRank = selectedRank;
	}

	public void setRanks(ArrayList<ChallengeRankData> ranks) {
		this.ranks = ranks;
	}

	@Override
	public int getCount() {
		return ranks == null ? 0 : ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks == null ? null : ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The player id serves as the row id, so ids follow players rather than positions.
		return ranks == null ? -1 : ranks.get(position).playerId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated view gets its child lookups and listener here. A recycled view
		// keeps the holder and listener it was given when first built.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.rank_challenge_item_new,
					null);
			ViewHolder holder = new ViewHolder();
			holder.rankText = (TextView) convertView
					.findViewById(R.id.challenge_rank);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.challenge_name);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.challenge_score);
			holder.timesText = (TextView) convertView
					.findViewById(R.id.challenge_times);
			holder.winRateText = (TextView) convertView
					.findViewById(R.id.challenge_win_rate);
			holder.headIcon = (ImageView) convertView
					.findViewById(R.id.rank_player_head_icon);
			holder.rankBackground = (ImageView) convertView
					.findViewById(R.id.challenge_rankbg);
			convertView.setOnClickListener(holder);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// Reads the list without a null check, which holds because getCount returns 0 while ranks
		// is null, so no rows are requested.
		ChallengeRankData record = ranks.get(position);

		// Badge index is rank minus one, so rank 2 uses RANK_BG_IDS[1]. Lower ranks hide the badge
		// but keep its space, because INVISIBLE is used rather than GONE.
		if (record.rank <= 3) {
			holder.rankBackground
					.setImageResource(RankWindow.RANK_BG_IDS[record.rank - 1]);
			holder.rankBackground.setVisibility(View.VISIBLE);
		} else {
			holder.rankBackground.setVisibility(View.INVISIBLE);
		}

		// Must be set on every bind, since a recycled row's holder still carries the previous
		// row's player id.
		holder.setPlayerId(record.playerId);

		holder.rankText.setText(new StringBuilder().append(record.rank).toString());
		holder.nameText.setText(record.name);
		holder.scoreText.setText(record.score);
		holder.timesText.setText(new StringBuilder().append(record.times).toString());
		holder.winRateText.setText(record.winRate);

		ImageLoader.loadImage(record.headId, ImageType.head,
				holder.headIcon);

		// Even positions get the light selector and odd ones the dark one, so position 3 is dark.
		// The selected rank overrides either with yellow.
		int defaultId = (position % 2 == 0)? R.drawable.bg_selector_list_item
				:R.drawable.bg_selector_list_item_dark;
		convertView.setBackgroundResource((selectedRank != -1 && record.rank == selectedRank) ? R.drawable.bg_selector_list_item_yellow
				: defaultId);
		return convertView;
	}

	/**
	 * One holder exists per inflated row, and its playerId is the only state a click reads.
	 */
	private class ViewHolder implements View.OnClickListener {
		public TextView rankText;
		public TextView nameText;
		public TextView scoreText;
		public TextView timesText;
		public TextView winRateText;
		public ImageView headIcon;
		public ImageView rankBackground;

		private long playerId;

		public void setPlayerId(long id) {
			playerId = id;
		}

		@Override
		public void onClick(View v) {
			// The button sound plays before the detail request is sent.
			ButtonSoundPlayer.playButtonSound((byte)0);
			new ShowDetailCommand(playerId, window).sendRequest();
		}

	}
}

/*
 * Feeds a list of officer ranking entries into rows of the rank_officer_item_new layout. The owner
 * hands in the list with setOfficers and the highlighted rank with setSelectedRank, and the list
 * view then calls getView for each visible row. The adapter keeps a reference to the caller's list
 * rather than a copy of it, so changes show only after notifyDataSetChanged or a list refresh. A
 * null list reads as empty in getCount.
 */
package com.belleria.war2victory.game.ui.rank.officer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.rank.OfficerRankEntry;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class OfficerRankAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Star icons indexed by starLevel - 1, so a starLevel of 1 shows star_1 and 5 shows star_5;
	 * any level outside 1 to 5 throws when the row is bound.
	 */
	private static final int[] starResIds = { 
		R.drawable.star_1, R.drawable.star_2, R.drawable.star_3,
		R.drawable.star_4, R.drawable.star_5 
	};
	
	private ArrayList<OfficerRankEntry> officers;
	/**
	 * Rank whose row shows the choose_bg highlight; -1 turns the highlight off.
	 */
	private int selectedRank;
	
	public OfficerRankAdapter(Context context) {
		this.context = context;
	}
	
	public void setSelectedRank(int rank) {
		selectedRank = rank;
	}

	public void setOfficers(
			ArrayList<OfficerRankEntry> 
			officers) {
		this.officers = officers;
	}
	
	@Override
	public int getCount() {
		return officers == null ? 0 : officers.size();
	}

	@Override
	public Object getItem(int position) {
		return officers == null ? null : officers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the entry's id as the row id, or -1 when no list has been set.
		return officers == null ? -1 : officers.get(position).id;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// On first use the row is inflated, its child views are looked up once and the holder is
		// stored in the tag; a recycled row replaces this fresh holder with the stored one.
		ViewHolder viewHolder = new ViewHolder();
		View rv = null;
		if (convertView == null) {
			rv = View.inflate(context, R.layout.rank_officer_item_new, null);
			viewHolder.rankText = (TextView) rv.findViewById(R.id.rank);
			viewHolder.levelText = (GradientTextView) rv.findViewById(R.id.level);
			viewHolder.nameText = (TextView) rv.findViewById(R.id.name);
			viewHolder.logisticsText = (TextView) rv.findViewById(R.id.logistics);
			viewHolder.militaryText = (TextView) rv.findViewById(R.id.military);
			viewHolder.acquirementText = (TextView) rv.findViewById(R.id.acquirement);
			viewHolder.starLevelIcon = (ImageView) rv.findViewById(R.id.star_level);
			viewHolder.headIcon = (ImageView) rv.findViewById(R.id.rank_officer_head_icon);
			viewHolder.rankBgIcon = (ImageView) rv.findViewById(R.id.rankbg);
			viewHolder.famousBgIcon = (ImageView) rv.findViewById(R.id.famousbg);
			viewHolder.chooseBgIcon = (ImageView) rv.findViewById(R.id.choose_bg);
			rv.setTag(viewHolder);
		} else {
			rv = convertView;
			viewHolder = (ViewHolder) rv.getTag();
		}
		
		OfficerRankEntry officer = officers.get(pos);
		// Resetting to the default picture first keeps a recycled row from showing the previous
		// officer's head until loadImage sets the new one.
		viewHolder.headIcon.setImageResource(R.drawable.net_img_default);
		ImageLoader.loadImage(officer.iconId, ImageType.officer, viewHolder.headIcon);
		// the top three ranks get a special background
		if (officer.rank <= 3) {
			// Ranks 1 to 3 pick RANK_BG_IDS[0] to RANK_BG_IDS[2], so rank 2 uses RANK_BG_IDS[1]; a
			// rank of 0 would index -1 and throw.
			viewHolder.rankBgIcon.setImageResource(RankWindow.RANK_BG_IDS[officer.rank - 1]);
			viewHolder.rankBgIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the badge's space in the layout, unlike the GONE used for the icons
			// below.
			viewHolder.rankBgIcon.setVisibility(View.INVISIBLE);
		}
		viewHolder.rankText.setText(Integer.toString(officer.rank));
		// The nv01s052 string is used as a String.format pattern, with the level as its only
		// argument.
		String format = context.getString(R.string.nv01s052);
		viewHolder.levelText.setText(String.format(format, officer.level));
		viewHolder.nameText.setText(officer.name);
		viewHolder.logisticsText.setText(UiDrawUtil.formatThousands(officer.logistics));
		viewHolder.militaryText.setText(UiDrawUtil.formatThousands(officer.military));
		viewHolder.acquirementText.setText(UiDrawUtil.formatThousands(officer.acquirement));
		viewHolder.starLevelIcon.setImageResource(starResIds[officer.starLevel - 1]);
		// Only famous == 1 shows the famous background; any other value hides it.
		viewHolder.famousBgIcon.setVisibility(officer.famous == 1 ? View.VISIBLE : View.GONE);
		// Visibility is set in both branches because rows are recycled; without the else branch a
		// highlight would carry over to another officer's row.
		if (selectedRank != -1 && officer.rank == selectedRank) {
			viewHolder.chooseBgIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.chooseBgIcon.setVisibility(View.GONE);
		}
		return rv;
	}
	
	/**
	 * Holds one row's child views so that getView skips findViewById on recycled rows.
	 */
	private class ViewHolder {
		public TextView rankText; //ranking number
		public GradientTextView levelText;
		public TextView nameText;
		public TextView logisticsText;
		public TextView militaryText;
		public TextView acquirementText;
		public ImageView starLevelIcon;
		public ImageView headIcon;//head icon
		public ImageView rankBgIcon;
		public ImageView famousBgIcon;
		public ImageView chooseBgIcon;
	}
}

/*
 * Binds a list of alliance ranking rows to recycled views, showing rank, name, leader, reputation,
 * member count and badge. Background shading alternates by position and can be overridden by a
 * highlighted rank. A rank background image appears for ranks 1 to 3. Each row's ViewHolder
 * doubles as its click listener and sends an OpenAllianceAction request for the group bound to
 * that row.
 */
package com.belleria.war2victory.game.ui.rank.armygroup;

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
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;
import com.belleria.war2victory.game.logic.union.args.ArmyGroupRequestArgs;
import com.belleria.war2victory.game.logic.union.action.OpenAllianceAction;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

/**
 * @Description: 同盟排行榜
 */
public class RankArmyGroupAdapter extends BaseAdapter {

	private final Context			context;

	/** 数据Model */
	private ArrayList<ArmyGroupRankInfo>	items;

	/**
	 * Rank whose row gets the yellow background; -1 turns highlighting off, and the field is 0
	 * until setHighlightRank is called.
	 */
	private int											highlightRank;

	/**
	 * Passed as owner of the OpenAllianceAction request made when a row is clicked.
	 */
	private GameWindow			parentWindow;

	/**
	 * 构造函数
	 * 
	 * @param context Context
	 */
	public RankArmyGroupAdapter(final Context context, GameWindow parentWindow) {
		this.context = context;
		this.parentWindow = parentWindow;
	}

	public void setHighlightRank(int highlightRank) {
		this.highlightRank = highlightRank;
	}

	public void setItems(ArrayList<ArmyGroupRankInfo> items) {
		this.items = items;
	}

	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows until setItems is called.
		return (items == null) ? 0 : items.size();
	}

	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	public long getItemId(int position) {
		// The alliance id serves as the row id; -1 when there is no list.
		return (items == null) ? -1 : (long) items.get(position).armyGroupId;
	}

	public View getView(int position, View convertView, final ViewGroup parent) {

		ViewHolder holder;

		// Views are built once and reused: the holder keeps the five text views and two images so
		// later binds skip findViewById.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.rank_army_group_item_new, null);
			holder = new ViewHolder();
			// The order of these ids fixes the textViews indexes used below: 0 rank, 1 name, 2
			// leader, 3 reputation, 4 members.
			int[] ids = new int[] {
				R.id.rank_armygroup_item_ranking,
				R.id.rank_armygroup_item_armygroup,
				R.id.rank_armygroup_item_header,
				R.id.rank_armygroup_item_reputation, R.id.rank_armygroup_item_members, };
			holder.textViews = new TextView[ids.length];
			for (int i = 0; i < ids.length; ++i) {
				holder.textViews[i] = (TextView) convertView.findViewById(ids[i]);
			}
			holder.armyGroupIcon = (ImageView) convertView.findViewById(R.id.rank_armygroup_icon);
			holder.rankBackground = (ImageView) convertView.findViewById(R.id.rank_armygroup_item_rankbg);
			// The holder is the click listener; since armyGroupId is rewritten on every bind, a
			// recycled row opens the group it currently shows.
			convertView.setOnClickListener(holder);

			convertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}

		ArmyGroupRankInfo army = items.get(position);

		// Even positions get the light background and odd ones the dark; a row whose rank equals
		// highlightRank gets yellow instead.
		int bg = (position % 2 == 0) ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark;
		if (highlightRank != -1 && army.rank == highlightRank) {// 如果该行是高亮行，则将背景变为黄色
			bg = R.drawable.bg_selector_list_item_yellow;
		}

		// 如果排名在前三名，则为其显示不同的背景
		if (army.rank <= 3) {

			// Ranks 1 to 3 index RANK_BG_IDS at rank - 1, e.g. rank 2 uses RANK_BG_IDS[1].
			holder.rankBackground.setImageResource(RankWindow.RANK_BG_IDS[army.rank - 1]);
			holder.rankBackground.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the image's layout space, so columns stay aligned across rows.
			holder.rankBackground.setVisibility(View.INVISIBLE);
		}

		holder.textViews[0].setText(army.rank + "");
		holder.textViews[1].setText(army.name);
		holder.textViews[2].setText(army.leaderName);
		holder.textViews[3].setText(army.reputation + "");
		holder.textViews[4].setText(army.memberCount + "");
		ImageLoader.loadImage(army.iconId, ImageType.badget, holder.armyGroupIcon);
		// Stored for onClick.
		holder.armyGroupId = army.armyGroupId;

		convertView.setBackgroundResource(bg);

		return convertView;
	}

	class ViewHolder implements View.OnClickListener {

		TextView[]	textViews;

		ImageView	armyGroupIcon;

		ImageView	rankBackground;

		int				armyGroupId;

		@Override
		public void onClick(View v) {
			// Plays the button sound, then requests the alliance with this row's id, owned by the
			// parent window.
			ButtonSoundPlayer.playButtonSound((byte) 0);
			ArmyGroupRequestArgs handlerArgs = new ArmyGroupRequestArgs();
			handlerArgs.groupId = armyGroupId;
			handlerArgs.owner = parentWindow;
			OpenAllianceAction openAllianceHandler = new OpenAllianceAction(handlerArgs);
			openAllianceHandler.sendRequest();
		}
	}
}

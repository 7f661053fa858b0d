/*
 * Binds a list of city-rank records to rows showing rank, city name, commander, army group and
 * thousands-formatted population. Each row also gets a city icon, and ranks 1 to 3 get a badge.
 * Rows are recycled through a holder kept in the view's tag. The row whose rank equals the
 * selected rank gets the highlighted background, and every other row gets the plain one.
 */
package com.belleria.war2victory.game.ui.v.cityrank;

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
import com.belleria.war2victory.data.net.model.CityRankData;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class CityRankAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<CityRankData> ranks;

	public CityRankAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A value of -1 means no highlight. It is compared with each record's rank field rather than
	 * its position, and is 0 until set.
	 */
	private int selectedRank;

	public void setSelectedRank(int selectedRank) {
		this.selectedRank = selectedRank;
	}

	public void setRanks(ArrayList<CityRankData> ranks) {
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
		// The position itself is the id, so the same id refers to different cities on different
		// pages.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rank_city_item_new, null);
			holder = new ViewHolder();

			// This id order must match the setText order below, since cells are filled by index:
			// cells[0] is rank through cells[4] population.
			int[] CELL_VIEW_IDS = { R.id.rank_city_item_ranking,
					R.id.rank_city_item_name, R.id.rank_city_item_commander,
					R.id.rank_city_item_armygroup,
					R.id.rank_city_item_population };
			holder.cells = new TextView[CELL_VIEW_IDS.length];
			for (int i = 0; i < CELL_VIEW_IDS.length; ++i) {
				holder.cells[i] = (TextView) convertView
						.findViewById(CELL_VIEW_IDS[i]);
			}
			holder.flagIcon = (ImageView) convertView
					.findViewById(R.id.rank_city_item_icon);
			holder.rankBackground = (ImageView) convertView
					.findViewById(R.id.rank_city_item_rankbg);
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityRankData bean = ranks.get(position);
		// Badge index is rank minus one, so rank 1 uses RANK_BG_IDS[0]. Lower rows hide the badge
		// but keep its space.
		if (bean.rank <= 3) {
			holder.rankBackground
					.setImageResource(RankWindow.RANK_BG_IDS[bean.rank - 1]);
			holder.rankBackground.setVisibility(View.VISIBLE);
		} else {
			holder.rankBackground.setVisibility(View.INVISIBLE);
		}
		ImageLoader.loadImage(bean.iconId,
				ImageType.cityicon, holder.flagIcon);
		// i steps through the cells in the order of CELL_VIEW_IDS.
		int i = 0;
		holder.cells[i++].setText(new StringBuilder().append(bean.rank).toString());
		holder.cells[i++].setText(bean.cityName);
		holder.cells[i++].setText(bean.commander);
		holder.cells[i++].setText(bean.armyGroup);
		holder.cells[i++].setText(UiDrawUtil.formatThousands(bean.population));
		// Set on every bind, so a recycled row that was highlighted loses the highlight when it
		// shows another rank.
		if (selectedRank != -1 && bean.rank == selectedRank) {
			convertView.setBackgroundResource(R.drawable.btn_game_list_light_normal);
		} else {
			convertView.setBackgroundResource(R.drawable.list_bg_unclickable);
		}
		return convertView;
	}

	class ViewHolder {
		TextView[] cells;
		ImageView flagIcon;
		ImageView rankBackground;
	}

}

/*
 * Officer page of the capital window, listing the officers from legion storage. createContentView
 * builds an OfficerAdapter over the officers list of the shared 14013 command. It passes the
 * adapter to a pull-refresh pager with pulling disabled and the item count fixed at creation. Each
 * row shows the officer's head icon, name, level, state text in gold, star rating and three stat
 * values, on a disabled-style background with the pay section hidden.
 */
package com.belleria.war2victory.game.ui.legion.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.protocol.LegionStorageInfo;
import com.belleria.war2victory.data.net.protocol.LegionStorageInfo.OfficerEntry;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

public class CapitalOfficerWindow extends GameWindow {

	private WSPullRefreshViewPager pager;

	/**
	 * Set only in createContentView and null before it.
	 */
	public OfficerAdapter officerAdapter;

	public CapitalOfficerWindow() {
		super(GameActivity.instance, null);
		setTitle(R.string.S10078);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onExit() {

	}

	@Override
	public void onHide() {

	}

	@Override
	protected View createBottomView() {

		return null;
	}

	@Override
	protected View createContentView() {

		officerAdapter = new OfficerAdapter(GameActivity.instance);
		this.pager = new WSPullRefreshViewPager(GameActivity.instance,
				officerAdapter);
		this.pager.setTitle(R.string.S50386);
		this.pager.setItemCount(officerAdapter.getCount());
		this.pager.setPullEnabled(false);
		return this.pager.getView();
	}

	class OfficerAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
		private final Context context;
		/**
		 * The list object from the 14013 command, read once in the constructor.
		 */
		public ArrayList<OfficerEntry> officers;
		int textIds[] = {R.id.cityinfo_list_officer_text0,
				R.id.cityinfo_list_officer_text1,
				R.id.cityinfo_list_officer_text2,
				R.id.cityinfo_list_officer_text3,
				R.id.cityinfo_list_officer_text4,
				R.id.cityinfo_list_officer_text5,
				R.id.cityinfo_list_officer_text6 };

		public OfficerAdapter(Context context) {
			LegionStorageInfo capitalInfo = (LegionStorageInfo) CommandManager
					.getInstance().getCommand(14013);
			this.officers = capitalInfo.officers;
			this.context = context;
		}

		class OfficerViewHolder {

			public View bgView;
			public TextView nameText;
			public ImageView headIcon;
			public ImageView starIcon;
			public TextView stateText;
			public TextView levelText;
			public TextView logisticsText;
			public TextView militaryText;
			public TextView knowledgeText;
			public View payLayout;
		}

		@Override
		public int getCount() {
			return officers.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final OfficerViewHolder holder;

			// The pay section is hidden only when a row is first inflated. Recycled rows stay
			// hidden because nothing below shows it again.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.cityinfo_list_item_officer, null);

				holder = new OfficerViewHolder();

				holder.bgView = convertView.findViewById(R.id.bg_content);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_officer_name);
				holder.headIcon = (ImageView) convertView
						.findViewById(R.id.iv_image_head);
				holder.starIcon = (ImageView) convertView
						.findViewById(R.id.iv_officer_star);
				holder.stateText = (TextView) convertView
						.findViewById(R.id.tv_officer_state);
				holder.levelText = (TextView) convertView
						.findViewById(R.id.tv_officer_level);
				holder.logisticsText = (TextView) convertView
						.findViewById(R.id.tv_officer_logistics);
				holder.militaryText = (TextView) convertView
						.findViewById(R.id.tv_officer_military);
				holder.knowledgeText = (TextView) convertView
						.findViewById(R.id.tv_officer_knowledge);

				holder.payLayout = convertView
						.findViewById(R.id.layout_officer_pay);
				holder.payLayout.setVisibility(View.INVISIBLE);

				convertView.setTag(holder);
			} else {
				holder = (OfficerViewHolder) convertView.getTag();
			}

			final OfficerEntry entry = officers.get(position);

			ImageLoader.showImage(entry.headIcon,
					ImageType.officer,
					holder.headIcon);

			holder.nameText.setText(entry.name);
			// The level text is the lv string resource directly followed by the level number, with
			// no separator added.
			holder.levelText.setText(new StringBuilder(context
					.getString(R.string.lv)).append(entry.level).toString());

			// The background and the gold state color are applied on every bind and are the same
			// for every row.
			holder.bgView.setBackgroundResource(R.drawable.gridview_selector_disable);
			holder.stateText.setTextColor(context.getResources().getColor(
					R.color.golden));
			holder.stateText.setText(entry.getStateText());
			// star is 1-based, so star 1 picks starIds[0]. A star of 0, or one above the table
			// size, throws ArrayIndexOutOfBoundsException.
			holder.starIcon.setImageResource(ResourceTables.starIds[entry.star - 1]);
			// Stats are turned into strings first because setText with a bare int would treat it
			// as a resource id.
			holder.logisticsText.setText(new StringBuilder().append(
					entry.logistics).toString());
			holder.militaryText.setText(new StringBuilder().append(
					entry.military).toString());
			holder.knowledgeText.setText(new StringBuilder().append(
					entry.knowledge).toString());
			return convertView;
		}

	}
}

/*
 * Shows the union's capital level and a list of technologies with their levels, in a scrolling
 * window with no bottom view. All of this data is read from commands already cached in
 * CommandManager. createScrollContent takes the capital level from the first group of the 5001
 * command. TechAdapter reads names and levels from the 14014 command. Nothing is fetched or
 * refreshed here, so both commands must hold data before the content is built.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.command.AllianceTechData;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;

/**
 * 军团首都等级与科技窗口
 */
public class CapitalLevelWindow extends ScrollWindow {

	public CapitalLevelWindow(GameWindow parent) {
		super(GameActivity.instance, parent);
		setTitle(R.string.S09773);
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
	public View createScrollContent() {
		View view = View
				.inflate(activity, R.layout.capital_level_content_layout, null);
		TextView capitalText = (TextView) view
				.findViewById(R.id.union_capital_level);
		ListView techView = (ListView) view.findViewById(R.id.union_capital_tech);
		// Removes the list's dividers so the rows sit flush against each other.
		techView.setDividerHeight(0);
		techView.setCacheColorHint(activity.getResources().getColor(R.color.none));
		ArmyGroupData2 armyGroup = (ArmyGroupData2) CommandManager.getInstance().getCommand(
				5001);
		// Reads capitalLevel from the first group only, so this step expects the groups list to
		// hold at least one entry.
		capitalText.setText(Integer.toString(armyGroup.groups.get(0).capitalLevel));
		TechAdapter tech = new TechAdapter();
		techView.setAdapter(tech);
		return view;
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		return null;
	}

	class TechAdapter extends BaseAdapter {
		private final AllianceTechData techData;

		public TechAdapter() {
			// The 14014 command is read once, when the adapter is constructed, and is kept for the
			// adapter's lifetime.
			techData = (AllianceTechData) CommandManager.getInstance().getCommand(
					14014);
		}

		@Override
		public int getCount() {
			// The row count comes from techCount, not from the size of techList. getView indexes
			// techList from 0 up to techCount - 1, so the two values must agree.
			return techData.techCount;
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			TechHolder holder;
			// A row is inflated only when no recycled view is passed in. Its text views are cached
			// in a TechHolder tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new TechHolder();
				convertView = View.inflate(activity,
						R.layout.capital_level_tech_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.levelText = (TextView) convertView
						.findViewById(R.id.level);
				convertView.setTag(holder);
			} else {
				holder = (TechHolder) convertView.getTag();
			}
			AllianceTechData.TechLevel info = techData.techList.get(pos);
			holder.nameText.setText(info.name);
			holder.levelText.setText(Integer.toString(info.level));
			return convertView;
		}

		class TechHolder {
			TextView nameText;
			TextView levelText;
		}

	}
}

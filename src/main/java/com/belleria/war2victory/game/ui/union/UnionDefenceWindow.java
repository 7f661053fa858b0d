/*
 * Fills the legion defence tab from one 5032 request: loadData sends it, and the reply object
 * itself becomes the data the list reads. The first reply inflates the officer list, attaches an
 * adapter and sets the list as the child view; later replies only tell the adapter to redraw.
 * Either way the content is then shown and the loading overlay hidden.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.protocol.message2.AllianceDefenceData;
import com.belleria.war2victory.protocol.message2.AllianceOfficer;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 军团防御标签：列出可守卫防御站的成员（5032）
 */
public class UnionDefenceWindow extends NetWindow {

	private AllianceDefenceData defenceData;
	private DefenceAdapter adapter;

	public UnionDefenceWindow() {
		setTitle(R.string.S10461);
	}

	@Override
	public void loadData() {
		CommandManager.getInstance().sendCommands(this, new int[] { 5032 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		if (command.protocolId == 5032) {
			// The reply command is kept as the data source, and the adapter reads its fields on
			// every redraw. It is therefore assigned before the adapter is first created.
			defenceData = (AllianceDefenceData) command;
			// A null adapter marks the first reply; the list is built once and reused for every
			// later reply.
			if (adapter == null) {
				LinearLayout view = (LinearLayout) View.inflate(activity, R.layout.alliance_defence_appoint_officer_content, null);
				ListView list = (ListView) view.findViewById(R.id.alliance_defence_appoint_officer_list);
				// A zero cache colour hint and zero divider height draw the rows with no solid
				// scroll cache colour and no lines between them.
				list.setCacheColorHint(0);
				list.setDividerHeight(0);
				adapter = new DefenceAdapter();
				list.setAdapter(adapter);
				setChildView(view);
			} else {
				adapter.notifyDataSetChanged();
			}
			showContent();
			activity.hideLoading();
		}
	}

	/**
	 * These lifecycle hooks do nothing; the list changes only when a 5032 reply arrives.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		return null;
	}

	class DefenceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count comes from officerCount, while rows read from the officers list, so
			// officerCount must not exceed that list's size.
			return defenceData.officerCount;
		}

		@Override
		public Object getItem(int position) {
			return defenceData.officers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.alliance_defence_appoint_officer_list_item, null);
				// The select button is hidden only when a row is first inflated; recycled rows
				// already have it hidden.
				convertView.findViewById(R.id.alliance_defence_appoint_offier_item_button_select_officer).setVisibility(View.GONE);
			}
			// Contribution becomes text by string concatenation, e.g. 250 shows as 250, and the
			// last login time goes through UiDrawUtil.formatRemainingText.
			AllianceOfficer officer = defenceData.officers.get(position);
			((TextView) convertView.findViewById(R.id.alliance_defence_appoint_offier_item_name)).setText(officer.name);
			((TextView) convertView.findViewById(R.id.alliance_defence_appoint_offier_item_position)).setText(officer.position);
			((TextView) convertView.findViewById(R.id.alliance_defence_appoint_offier_item_last_login_time)).setText(UiDrawUtil.formatRemainingText(officer.lastLoginTime));
			((TextView) convertView.findViewById(R.id.alliance_defence_appoint_offier_item_contribution)).setText("" + officer.contribution);
			return convertView;
		}
	}
}

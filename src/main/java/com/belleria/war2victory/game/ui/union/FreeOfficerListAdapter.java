/*
 * Lists officers that can be assigned to an alliance defence task, using the officer list from the
 * shared 14042 response. Tapping a row's select button sends 14035 with the alliance, task,
 * officer and target ids. On success the adapter requests 14043 and 14040 and passes the chosen
 * officer to the selection callback, and a successful 14040 reply closes the window with back().
 * Failures hide loading and toast the server's error message.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageLoader.ImageCallback;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.alliance.AllianceDefenceCommand;
import com.belleria.war2victory.data.net.tactics.OfficerListResponse;
import com.belleria.war2victory.data.net.tactics.OfficerListResponse.OfficerInfo;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.army.SelectionCallback;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.WindowController;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class FreeOfficerListAdapter extends BaseAdapter implements
		CommandListener {

	private final Context context;
	private final boolean hideDivider;
	/**
	 * Holds the response's own list reference rather than a copy, so refreshOfficers must run
	 * again after 14042 is reloaded; refreshOfficers itself does not call notifyDataSetChanged.
	 */
	private ArrayList<OfficerInfo> officers;
	private WindowController window;
	private final SelectionCallback allianceInfo;
	private final int allianceId;
	private final int targetId;
	private final long taskId;
	/**
	 * Officer whose select button was tapped last, kept so the 14035 reply can hand it to the
	 * callback.
	 */
	private OfficerInfo selectedOfficer;

	public FreeOfficerListAdapter(Context context, WindowController window,
			SelectionCallback allianceInfo, int allianceId, int targetId,
			long taskId) {
		// The short constructor keeps the divider line visible.
		this(context, false, window, allianceInfo, allianceId, targetId, taskId);
	}

	public FreeOfficerListAdapter(Context context, boolean hideDivider,
			WindowController window, SelectionCallback selection,
			int allianceId, int targetId, long taskId) {
		this.context = context;
		this.hideDivider = hideDivider;
		this.window = window;
		this.allianceInfo = selection;
		this.allianceId = allianceId;
		this.targetId = targetId;
		this.taskId = taskId;
		refreshOfficers();
	}

	public void refreshOfficers() {
		OfficerListResponse command = (OfficerListResponse) CommandManager
				.getInstance().getCommand(14042);
		officers = command.officers;
	}

	@Override
	public int getCount() {
		return officers.size();
	}

	@Override
	public Object getItem(int position) {
		return officers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is returned as the id.
		return position;
	}

	/**
	 * Per-row view cache that also receives async image loads; iconKey holds the row's current
	 * key, so a bitmap that arrives after the row was reused for another officer is ignored.
	 */
	class ViewHolder implements ImageCallback {
		ImageView icon;
		TextView[] levelTexts;
		Button selectButton;
		FreeOfficerListAdapter adapter;
		String iconKey;

		public ViewHolder(FreeOfficerListAdapter freeOfficerListAdapter) {
			adapter = freeOfficerListAdapter;
		}

		@Override
		public void imageLoaded(Bitmap bitmap, String key) {
			if (key != null && key.equals(iconKey)) {
				icon.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated and looked up once, then reused through the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alliance_setting_officer_free_officer_list_item,
					null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.expedition_officer_list_officer_icon);
			int[] txIds = { R.id.cityinfo_list_officer_text0,// 武将名字
					R.id.cityinfo_list_officer_text1,// 等级
					R.id.cityinfo_list_officer_text2,// 稀有度
					R.id.cityinfo_list_officer_text3,
					R.id.expedition_officer_list_officer_level_content,// 等级内容
					R.id.expedition_officer_list_officer_logistics_content,// 内政内容
					R.id.expedition_officer_list_officer_military_content,// 军事内容
					R.id.expedition_officer_list_officer_knowledge_content,// 知识
					R.id.expedition_officer_list_officer_command_content };// 统率
			// levelTexts follows txIds order: 0 name, 1 level label, 2 stars, 3 action label, 4 to
			// 8 the numeric stats.
			holder.levelTexts = new TextView[txIds.length];
			for (int i = 0; i < txIds.length; i++) {
				holder.levelTexts[i] = (TextView) convertView
						.findViewById(txIds[i]);
			}
			holder.selectButton = (Button) convertView
					.findViewById(R.id.tactics_setting_content_button_select_officer);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OfficerInfo officer = officers.get(position);
		// The key is set before loading so imageLoaded can match it; a cache miss shows the
		// default drawable until the callback delivers the bitmap.
		holder.iconKey = ImageLoader.makeCacheKey(officer.iconKey, ImageType.officer);
		Bitmap bitmap = ImageLoader.loadImage(officer.iconKey, ImageType.officer,
				holder);
		if (bitmap != null) {
			holder.icon.setImageBitmap(bitmap);
		} else {
			holder.icon.setImageBitmap(ImageLoader
					.loadResource(R.drawable.net_img_default));
		}

		holder.levelTexts[0].setText(officer.name);
		holder.levelTexts[1].setText(" lv." + officer.level);

		// One glyph per star; the colour tests the built string's length, not the star count, so
		// with a one-character glyph 2 stars stay white and 3 turn yellow.
		StringBuilder star = new StringBuilder();
		for (int i = 0; i < officer.stars; i++) {
			star.append(context.getResources().getText(R.string.S10627));
		}
		if (star.length() < 3) {
			holder.levelTexts[2].setTextColor(Color.WHITE);
		} else {
			holder.levelTexts[2].setTextColor(Color.YELLOW);
		}
		holder.levelTexts[2].setText(star.toString());

		// Status 2 is blue and every other status golden; status also indexes actionLabelIds, so
		// it must lie within that array's range.
		int actionLabelColor = R.color.golden;
		switch (officer.status) {
		case 2:
			actionLabelColor = R.color.blue;
			break;
		}
		holder.levelTexts[3].setTextColor(context.getResources().getColor(
				actionLabelColor));
		holder.levelTexts[3]
				.setText(ResourceTables.actionLabelIds[officer.status]);

		holder.levelTexts[4].setText(new StringBuilder(String
				.valueOf(officer.level)).toString());
		holder.levelTexts[5].setText(new StringBuilder(String
				.valueOf(officer.logistics)).toString());
		holder.levelTexts[6].setText(new StringBuilder(String
				.valueOf(officer.military)).toString());
		holder.levelTexts[7].setText(new StringBuilder(String
				.valueOf(officer.knowledge)).toString());
		// This column shows military plus knowledge; for example, 40 and 35 give 75.
		holder.levelTexts[8].setText(new StringBuilder(String
				.valueOf(officer.military + officer.knowledge)).toString());

		// A fresh listener is set on every bind so it captures this position's officer rather than
		// the one a reused row showed before.
		holder.selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				if (officer != null) {
					GameActivity.instance.showLoading();
					selectedOfficer = null;
					selectedOfficer = officer;
					AllianceDefenceCommand command = (AllianceDefenceCommand) CommandManager
							.getInstance().getCommand(14035);
					// The fourth argument is fixed at 1; allianceId, taskId and targetId come from
					// the constructor.
					command.setParams(allianceId, taskId, officer.id, 1,
							targetId);
					CommandManager.getInstance().sendCommands(
							FreeOfficerListAdapter.this,
							new NetCommand[] { command });
				}
			}
		});

		// Every row ends with the selector background; hideDivider only decides whether item_line
		// is shown.
		if (hideDivider) {
			convertView.setBackgroundResource(R.drawable.bg_selector_list_item);
		}
		convertView.findViewById(R.id.item_line).setVisibility(
				hideDivider ? View.GONE : View.VISIBLE);
		convertView.setBackgroundResource(R.drawable.bg_selector_list_item);
		return convertView;
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// On 14035 success, loading stays visible through the chained 14043/14040 batch, and the
		// callback receives selectedOfficer at once, before that batch replies.
		if (command.protocolId == 14035) {
			if (command.stateCode == 1) {
				// 分配成功，继续调用下一步
				CommandManager.getInstance().sendCommands(this,
						new int[] { 14043, 14040 });
				allianceInfo.onSelected(selectedOfficer);

			} else {
				GameActivity.instance.hideLoading();
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}

		} else if (command.protocolId == 14040) {
			// A successful 14040 reply hides loading and closes the window with back().
			if (command.stateCode == 1) {
				GameActivity.instance.hideLoading();
				window.back();
			} else {
				GameActivity.instance.hideLoading();
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
		}

	}

}

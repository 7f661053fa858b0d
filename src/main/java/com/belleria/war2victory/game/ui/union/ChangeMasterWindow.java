/*
 * Lets the user pick one officer from the union's officer list and hand the leader role to that
 * officer. BrainmanAdapter reads the officers from the cached 5032 command and shows one checkable
 * row per officer. Tapping a row's check box writes that officer's name into masterNameText and
 * records the officer's id. The bottom view is built in the constructor and holds that name
 * together with a change button. Clicking the button starts a ShowAlertAction with the shown name
 * and the window's unionId.
 */
package com.belleria.war2victory.game.ui.union;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.AllianceDefenceData;
import com.belleria.war2victory.protocol.message2.AllianceOfficer;
import com.belleria.war2victory.game.logic.union.action.ShowAlertAction;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

/**
 * 转让会长
 */
public class ChangeMasterWindow extends GameWindow {

	private View masterView;
	private TextView masterNameText;
	private final int unionId;

	public ChangeMasterWindow(GameWindow parent, int unionId) {
		super(GameActivity.instance, parent);
		this.unionId = unionId;
		setTitle(R.string.S50031);
		// This must run before the content list is created. The adapter's constructor writes the
		// first officer's name into masterNameText, which buildContent sets up.
		buildContent();

	}
	
	private void buildContent() {
		masterView = View.inflate(GameActivity.instance,
				R.layout.change_union_master_buttom, null);
		masterNameText = (TextView) masterView
				.findViewById(R.id.union_master_name);
		Button changeMasterButton = (Button) masterView
				.findViewById(R.id.change_master_button);
		changeMasterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The name text is the only link between the list and this button. The selected id
				// is not passed on.
				String name = masterNameText.getText().toString();
				// An empty name means no officer was ever selected, for example when the officer
				// list is empty, so no action is started.
				if (!TextUtils.isEmpty(name)) {
					ShowAlertAction action = new ShowAlertAction(name, unionId);
					action.reload();
				}
			}
		});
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
	public View createContentView() {
		BrainmanAdapter adapter = new BrainmanAdapter();
		GameListView listView = GameListView.create();
		listView.setEmptyTextRes(R.string.S50036);
		listView.bindAdapter(adapter);
		listView.updateVisibility();
		return listView.getRootView();
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		return masterView;
	}
	
	class BrainmanAdapter extends BaseAdapter {
		/**
		 * Field initialisers run before the constructor body, so the cached 5032 command is read
		 * at the moment the adapter is created.
		 */
		AllianceDefenceData brainmanData = (AllianceDefenceData)CommandManager.getInstance().getCommand(5032);
		ArrayList<AllianceOfficer> members = brainmanData.officers;
		long selectedMemberId;
		/**
		 * A null officers list is replaced with an empty one, so getCount returns 0. Otherwise the
		 * first officer starts out selected. For example, with three officers, row 0 is checked
		 * and its name fills the bottom text.
		 */
		public BrainmanAdapter() {
		    if (members == null) {
		    	members = new ArrayList<AllianceOfficer>();
		    } else if (members.size() > 0) {
		    	AllianceOfficer master = members.get(0);
		    	masterNameText.setText(master.name);
		    	selectedMemberId = master.id;
		    }
		}
		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BrainmanHolder holder;
			if (convertView == null) {
				convertView = View.inflate(GameActivity.instance,
						R.layout.union_brainman_item, null);
				holder = new BrainmanHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.union_brainman_member);
				holder.positionText = (TextView) convertView
						.findViewById(R.id.union_brainman_position);
				holder.fameText = (TextView) convertView
						.findViewById(R.id.union_brainman_fame);
				holder.memberCheck = (CheckBox) convertView
						.findViewById(R.id.union_member_check);
				holder.headIcon = (ImageView) convertView
						.findViewById(R.id.union_member_icon);
				convertView.setTag(holder);
			} else {
				holder = (BrainmanHolder) convertView.getTag();
			}
			final AllianceOfficer member = members.get(position);
			ImageLoader.loadImage(member.headId, ImageType.head, holder.headIcon);
			holder.nameText.setText(member.name);
			holder.positionText.setText(member.position);
			holder.fameText.setText(Long.toString(member.fame));
			// Each bind works out the check state again from selectedMemberId, so a recycled row
			// never keeps an old check.
			holder.memberCheck.setChecked(selectedMemberId == member.id);
			// The listener is replaced on every bind, so it captures this row's officer and not
			// one from a view recycled earlier.
			holder.memberCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					masterNameText.setText(member.name);
					selectedMemberId = member.id;
					// Redraws all rows so the box that was checked before is cleared and only this
					// officer stays checked.
					notifyDataSetChanged();
				}
			});
			convertView.setBackgroundResource(R.drawable.list_bg_unclickable);
			return convertView;
		}
		
		class BrainmanHolder {
			TextView nameText;
			TextView positionText;
			TextView fameText;
			CheckBox memberCheck;
			ImageView headIcon;
		}
	}
}

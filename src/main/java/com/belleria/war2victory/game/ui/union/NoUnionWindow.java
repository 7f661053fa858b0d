/*
 * Shows the screen for a player with no union: an invite list built from the groups of cached
 * command 5001 and an apply list built from its applies, plus a button that opens the create-union
 * dialog. Each list is replaced by an empty-list text when its count is zero. Both adapters
 * capture the 5001 object when created and take their sizes from groupCount and applyCount, so
 * refreshLists only notifies them and toggles visibility. createContentView builds the lists and
 * calls refreshLists, and onShow calls it again.
 */
package com.belleria.war2victory.game.ui.union;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;
import com.belleria.war2victory.game.logic.union.action.CheckStateAction;
import com.belleria.war2victory.game.logic.union.action.ClearMessageAction;
import com.belleria.war2victory.game.logic.union.action.RefuseInviteAction;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class NoUnionWindow extends DualPaneWindow implements UnionPositionData {

	private TextView emptyInviteText, emptyApplyText;
	private ListView inviteList, applyList;
	private InviteListAdapter inviteAdapter;
	private ApplyListAdapter applyAdapter;
	

	public NoUnionWindow() {
		super(GameActivity.instance, null);
		setTitle(R.string.S170);
	}

	/**
	 * Needs the adapters and lists from createContentView, since it uses them without null checks.
	 * The counts it tests come from a fresh read of 5001, while the adapters use the instance they
	 * captured.
	 */
	private void refreshLists() {
		ArmyGroupData2 armyGroupData = (ArmyGroupData2) CommandManager.getInstance().getCommand(5001);

		// A count of zero hides the list and shows the empty text instead; a positive count
		// notifies the adapter so the rows are rebuilt.
		if (armyGroupData.applyCount > 0) {
			applyAdapter.notifyDataSetChanged();
			applyList.setVisibility(View.VISIBLE);
			emptyApplyText.setVisibility(View.GONE);
		} else {
			emptyApplyText.setVisibility(View.VISIBLE);
			applyList.setVisibility(View.GONE);
		}

		if (armyGroupData.groupCount > 0) {
			inviteAdapter.notifyDataSetChanged();
			inviteList.setVisibility(View.VISIBLE);
			emptyInviteText.setVisibility(View.GONE);
		} else {
			emptyInviteText.setVisibility(View.VISIBLE);
			inviteList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		refreshLists();
	}

	@Override
	public void onExit() {

	}

	@Override
	protected View createLeftView() {
		return View.inflate(activity, R.layout.no_union_layout_left, null);
	}

	@Override
	protected View createRightView() {
		return View.inflate(activity, R.layout.no_union_layout_right, null);
	}

	@Override
	public View createContentView() {
		View contentView = super.createContentView();

		// Both panes use the same list_null_text id, so each is looked up inside its own container
		// to tell the two apart.
		emptyApplyText = (TextView) contentView.findViewById(R.id.army_apply)
				.findViewById(R.id.list_null_text);
		emptyInviteText = (TextView) contentView.findViewById(R.id.army_invite)
				.findViewById(R.id.list_null_text);
		inviteList = (ListView) contentView.findViewById(R.id.army_invite)
				.findViewById(R.id.invite_list);
		// A zero cache hint, no divider, a transparent selector and no fading edge strip the
		// ListView's default styling from both lists.
		inviteList.setCacheColorHint(0);
		inviteList.setDividerHeight(0);
		inviteList.setSelector(new ColorDrawable(0));
		inviteList.setVerticalFadingEdgeEnabled(false);

		applyList = (ListView) contentView.findViewById(R.id.army_apply)
				.findViewById(R.id.apply_list);
		applyList.setCacheColorHint(0);
		applyList.setDividerHeight(0);
		applyList.setSelector(new ColorDrawable(0));
		applyList.setVerticalFadingEdgeEnabled(false);

		// The adapters are set before refreshLists below, which calls notifyDataSetChanged on
		// them.
		applyAdapter = new NoUnionWindow.ApplyListAdapter();
		applyList.setAdapter(applyAdapter);
		inviteAdapter = new NoUnionWindow.InviteListAdapter();
		inviteList.setAdapter(inviteAdapter);
		refreshLists();
		return contentView;
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		View bottomView = View.inflate(activity, R.layout.no_union_layout_bottom, null);
		Button createArmyButton = (Button) bottomView.findViewById(R.id.create_army_button);

		createArmyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				CreateArmyGroupDialog dialog = new CreateArmyGroupDialog(activity);
				AlertManager.show(activity, dialog);
			}
		});
		return bottomView;
	}

	/**
	 * Row i shows groups entry i, so groupCount must not exceed the size of groups.
	 */
	class InviteListAdapter extends BaseAdapter {

		ArmyGroupData2 data = (ArmyGroupData2) CommandManager.getInstance().getCommand(5001);

		@Override
		public int getCount() {
			return data.groupCount;
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, not the group at that position; no data object is
			// exposed through the adapter.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			final InviteItemHolder holder;
			// A new row is inflated only when there is nothing to recycle; its views are cached in
			// a holder stored as the tag, and recycled rows read them back.
			if (convertView == null) {
				holder = new InviteItemHolder();
				convertView = View.inflate(activity, R.layout.army_invite_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.army_invite_name);
				holder.rank = (TextView) convertView.findViewById(R.id.army_invite_rank);
				holder.fame = (TextView) convertView.findViewById(R.id.army_invite_fame);
				holder.member = (TextView) convertView.findViewById(R.id.army_invite_member);
				holder.acceptButton = (ImageButton) convertView.findViewById(R.id.invite_appect);
				holder.refuseButton = (ImageButton) convertView.findViewById(R.id.invite_refuse);
				holder.icon = (ImageView) convertView.findViewById(R.id.army_invite_icon);
				convertView.setTag(holder);
			} else {
				holder = (InviteItemHolder) convertView.getTag();
			}

			// Final so the click listeners capture this row's union. The listeners are reattached
			// on every bind so a recycled row never acts on the previous union's id.
			final ArmyGroupRankInfo info = data.groups.get(i);
			ImageLoader.loadImage(info.badgeId,ImageType.badget, holder.icon);
			holder.name.setText(info.name);
			holder.rank.setText(Integer.toString(info.rank));
			holder.fame
					.setText(Long.toString(info.fame));
			holder.member.setText(Integer.toString(info.memberCount));

			holder.acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					// The accept button sends ClearMessageAction with the union's id, and refuse
					// sends RefuseInviteAction; neither updates the list here.
					new ClearMessageAction(info.unionId).sendRequest();
				}
			});
			holder.refuseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					new RefuseInviteAction(info.unionId).sendRequest();
				}
			});
			return convertView;
		}

		class InviteItemHolder {
			ImageView icon;
			TextView name, rank, fame, member;
			ImageButton acceptButton, refuseButton;
		}
	}

	/**
	 * Row i shows applies entry i, so applyCount must not exceed the size of applies.
	 */
	class ApplyListAdapter extends BaseAdapter {
		ArmyGroupData2 data = (ArmyGroupData2) CommandManager.getInstance().getCommand(5001);
		@Override
		public int getCount() {
			return data.applyCount;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			ApplyItemHolder holder;
			if (convertView == null) {
				holder = new ApplyItemHolder();
				convertView = View.inflate(activity, R.layout.army_apply_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.army_apply_name);
				holder.cancelButton = (ImageButton) convertView.findViewById(R.id.apply_cancel);
				holder.icon = (ImageView) convertView.findViewById(R.id.army_apply_icon);
				convertView.setTag(holder);
			} else {
				holder = (ApplyItemHolder) convertView.getTag();
			}

			// Only the badge and name are shown for an application; the cancel listener is rebound
			// for the same recycling reason as in the invite rows.
			final ArmyGroupRankInfo info = data.applies.get(i);

			ImageLoader.loadImage(info.badgeId,
					ImageType.badget, holder.icon);

			holder.name.setText(info.name);

			holder.cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					// Cancel sends CheckStateAction with the union's id; any list update depends
					// on a later refreshLists.
					new CheckStateAction(info.unionId)
							.sendRequest();
				}
			});
			return convertView;
		}

		class ApplyItemHolder {
			ImageView icon;
			TextView name;
			ImageButton cancelButton;
		}
	}
}

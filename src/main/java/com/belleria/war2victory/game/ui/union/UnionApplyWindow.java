/*
 * Lists players who are applying to join the union, with accept and refuse buttons on each row,
 * plus a bottom toggle for whether joining needs approval. The rows come from the cached 5016
 * command. Accept runs SetRecordAction and refuse runs RefuseAction, each with the applicant's
 * player id. The toggle starts from the first group's applyCondition in the 5001 command.
 * setApplyCondition changes it only after a confirm alert and a finished 5042 request. onShow
 * redraws the list from cached data and then sends a 1017 request.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.union.ApplyConditionCommand;
import com.belleria.war2victory.protocol.message2.ItemEntry;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.protocol.message2.ItemListMessage;
import com.belleria.war2victory.game.logic.union.SelectedIndexResolver;
import com.belleria.war2victory.game.logic.union.action.RefuseAction;
import com.belleria.war2victory.game.logic.union.action.SetRecordAction;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 申请列表
 */
public class UnionApplyWindow extends GameWindow {

	private boolean applyRequired;

	private GameListView gameListView;
	private ApplyAdapter applyAdapter;
	private CheckBox conditionToggle;

	public UnionApplyWindow() {
		super(GameActivity.instance);
		applyRequired = false;
		setTitle(R.string.S176);
		final ArmyGroupData2 data = (ArmyGroupData2) CommandManager.getInstance().getCommand(
				5001);
		// A condition of 1 means approval is required; any other value counts as not required.
		applyRequired = data.groups.get(0).applyCondition == 1;
	}

	/**
	 * Writes the new condition into the cached 5042 command, shows the loading indicator and sends
	 * the command. The flag and the toggle change only when the listener sees the 5042 command
	 * finish. For example, setApplyCondition(0) ends with applyRequired false and the box
	 * unchecked.
	 */
	public void setApplyCondition(final byte condition) {
		ApplyConditionCommand c = (ApplyConditionCommand) CommandManager.getInstance().getCommand(
				5042);
		c.setCondition(condition);
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(new CommandListener() {
			@Override
			public void onCmmandFinished(NetCommand command) {
				// Finished commands with any other protocol id are ignored, so only the 5042 reply
				// hides loading and updates the flag.
				if (command.protocolId == 5042) {
					GameActivity.instance.hideLoading();
					applyRequired = condition != 1 ? false : true;
					conditionToggle.setChecked(applyRequired);
				}
			}
		}, new int[] { 5042 });
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		// Redraws from the cached 5016 data first, so the list and its empty text match the cache
		// before the 1017 request is sent.
		applyAdapter.notifyDataSetChanged();
		gameListView.updateVisibility();
		CommandManager.getInstance().sendCommands(new CommandListener() {
			@Override
			public void onCmmandFinished(NetCommand command) {
				GameActivity.instance.hideLoading();
			}
		}, new int[] { 1017 });
	}

	@Override
	public void onExit() {
	}

	@Override
	public View createContentView() {
		gameListView = GameListView.create();
		gameListView.setEmptyTextRes(R.string.S09981);
		ListView list = gameListView.getListView();
		// Removes the list's dividers so the application rows sit flush against each other.
		list.setDividerHeight(0);
		applyAdapter = new ApplyAdapter();
		list.setAdapter(applyAdapter);
		gameListView.updateVisibility();

		return gameListView.getRootView();
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		View bottom = View.inflate(activity, R.layout.union_apply_condition,
				null);
		TextView text = (TextView) bottom
				.findViewById(R.id.union_apply_condition_text);
		conditionToggle = (CheckBox) bottom
				.findViewById(R.id.union_apply_condition_toggle);
		// 索引不为0时隐藏入会验证
		if (SelectedIndexResolver.getSelectedIndex() != 0) {
			text.setVisibility(View.GONE);
			conditionToggle.setVisibility(View.GONE);
		}
		// The checked state is set even when the toggle is hidden, so the box always matches the
		// condition read in the constructor.
		conditionToggle.setChecked(applyRequired);
		conditionToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// Each branch asks the user to confirm the opposite state. If approval is required
				// the alert offers condition 0; if not, it offers condition 1.
				if (applyRequired) {
					AlertManager
							.show(activity, new BaseAlert(activity,
									R.string.nv01s199) {
								@Override
								public void onPrimaryAction() {
									setApplyCondition((byte) 0);
								}
							});
				} else {
					AlertManager
							.show(activity, new BaseAlert(activity,
									R.string.nv01s200) {
								@Override
								public void onPrimaryAction() {
									setApplyCondition((byte) 1);
								}
							});
				}
				// The click has already flipped the check box, so this puts it back to the current
				// flag. The box therefore changes only after a confirmed alert and a finished 5042
				// request.
				conditionToggle.setChecked(applyRequired);
			}
		});
		return bottom;
	}

	class ApplyAdapter extends BaseAdapter {

		private final ItemListMessage apply = (ItemListMessage) CommandManager
				.getInstance().getCommand(5016);

		public ApplyAdapter() {
		}

		@Override
		public int getCount() {
			// Uses the message's count field rather than the size of items. getView reads items
			// from 0 up to count - 1, so the two must agree.
			return apply.count;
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
			// The entry is read before the view is bound, so the click listeners below capture
			// this row's applicant as a final local.
			final ItemEntry info = apply.items.get(pos);
			ApplyHolder holder;
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.union_manage_apply_item, null);
				holder = new ApplyHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.union_apply_name);
				holder.rankText = (TextView) convertView
						.findViewById(R.id.union_apply_rank);
				holder.cityText = (TextView) convertView
						.findViewById(R.id.union_apply_city);
				holder.acceptButton = (ImageButton) convertView
						.findViewById(R.id.union_apply_accept);
				holder.refuseButton = (ImageButton) convertView
						.findViewById(R.id.union_apply_refuse);
				holder.headIcon = (ImageView) convertView
						.findViewById(R.id.union_apply_head_icon);
				convertView.setTag(holder);
			} else {
				holder = (ApplyHolder) convertView.getTag();
			}
			ImageLoader.loadImage(info.headId, ImageType.head, holder.headIcon);
			holder.nameText.setText(info.name);
			holder.rankText.setText(info.rank + "");
			holder.cityText.setText(info.cityCount + "");
			// Listeners are set on every bind, so a recycled row acts on its current applicant's
			// player id and not on an earlier one.
			holder.acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					SetRecordAction s = new SetRecordAction(info.playerId);
					s.reload();
				}
			});
			holder.refuseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					RefuseAction r = new RefuseAction(info.playerId);
					r.reload();
				}
			});
			return convertView;
		}

		class ApplyHolder {
			TextView nameText;
			TextView rankText;
			TextView cityText;
			ImageButton refuseButton;
			ImageButton acceptButton;
			ImageView headIcon;
		}
	}
}

/*
 * Shows one alliance defence post in a dual-pane window and drives the server commands behind its
 * buttons. The constructor picks a title from the defence type and binds the shared
 * DefenceInfoRequest (command 14034), whose info object every refresh reads. Each button sends
 * commands through CommandManager with this window as listener, and onCmmandFinished routes every
 * reply by protocol id. A successful state request (14018) opens a confirm dialog, whose primary
 * action sends 14019; success there re-requests 14034, which redraws the views and may show a
 * toast. defenceMode and pendingAction carry the chosen mode and the follow-up toast across these
 * asynchronous steps.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.tactics.ContributeRequest;
import com.belleria.war2victory.data.net.alliance.DefenceChangeRequest;
import com.belleria.war2victory.data.net.tactics.DefenceFireRequest;
import com.belleria.war2victory.data.net.alliance.DefenceInfoRequest;
import com.belleria.war2victory.data.net.alliance.DefenceStateRequest;
import com.belleria.war2victory.data.net.tactics.OfficerTeam;
import com.belleria.war2victory.data.net.alliance.AllianceDefenceInfo;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.army.SelectionCallback;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class AllianceDefenceWindow extends DualPaneWindow implements
		CommandListener, SelectionCallback {

	/**
	 * Defence post type given at construction; it selects the title and is sent with the tactics,
	 * contribute, fire and state change requests.
	 */
	private final int defenceType;
	private String defenceTitle;
	private LinearLayout detailLayout;
	private LinearLayout armyListLayout;
	private TextView defenceValueText;
	private TextView descText;
	private TextView officerNameText;
	private TextView stateText;
	private Button tacticsButton;
	private Button appointButton;
	private Button fireButton;
	/**
	 * Shared command instance from CommandManager whose info field is what refreshInfo and
	 * refreshTacticsButton render; the same object is resent to reload that data after a fire or a
	 * state change.
	 */
	private final DefenceInfoRequest defenceInfo;
	/**
	 * Mode set by the last repair (0) or steady (1) tap; read later when the 14018 reply picks a
	 * dialog and when that dialog sends 14019.
	 */
	private byte defenceMode;
	/**
	 * Marks what preceded the next 14034 reply: 1 after a repair confirm, 2 after a steady
	 * confirm, 3 after a fire; only 1 and 2 produce a toast.
	 */
	private int pendingAction;

	public AllianceDefenceWindow(int defenceType) {
		super(GameActivity.instance, null);
		this.defenceType = defenceType;
		// The request object is fetched once here, and refreshInfo dereferences its info field, so
		// that field must already be filled before the content view is built.
		defenceInfo = (DefenceInfoRequest) CommandManager.getInstance()
				.getCommand(14034);

		// 标题随防御类型而定
		if (defenceType == 3) {
			defenceTitle = activity.getString(R.string.V24S09825);
		} else if (defenceType == 1) {
			defenceTitle = activity.getString(R.string.V24S09826);
		} else if (defenceType == 4) {
			defenceTitle = activity.getString(R.string.V24S09827);
		} else if (defenceType == 0) {
			defenceTitle = activity.getString(R.string.V24S09828);
		} else {
			defenceTitle = activity.getString(R.string.V24S09824);
		}

		setTitle(defenceTitle);
	}

	/**
	 * Copies defenceInfo.info into whichever views are bound; view fields stay null until
	 * createContentView looks them up, so each block checks first. The state line is title, dash,
	 * state label, and a state other than 0, 1 or 2 leaves the previous text as it was.
	 */
	private void refreshInfo() {
		AllianceDefenceInfo info = defenceInfo.info;
		if (stateText != null) {
			if (info.state == 1) {
				stateText.setText(new StringBuilder(defenceTitle).append("-")
						.append(activity.getString(R.string.S10265))
						.toString());
			} else if (info.state == 0) {
				stateText.setText(new StringBuilder(defenceTitle).append("-")
						.append(activity.getString(R.string.V24S2006))
						.toString());
			} else if (info.state == 2) {
				stateText.setText(new StringBuilder(defenceTitle).append("-")
						.append(activity.getString(R.string.S10335))
						.toString());
			}
		}
		if (stateText != null) {
			defenceValueText.setText(info.defenceValue);
		}
		if (stateText != null) {
			descText.setText(info.description);
		}
		if (officerNameText != null) {
			// A null or empty officer name shows the placeholder string instead.
			if (info.officerName == null || "".equals(info.officerName)) {
				officerNameText.setText(activity.getString(R.string.S10237));
			} else {
				officerNameText.setText(info.officerName);
			}

		}
		if (appointButton != null && fireButton != null) {// 的确是否可以拔除武将
			// The fire button shows only when firePermission is 1 and an officer is assigned
			// (officerId above 0); permission 1 with officerId 0 hides it.
			if (info.firePermission == 1) {
				if (info.officerId > 0L) {
					fireButton.setVisibility(View.VISIBLE);
				} else {
					fireButton.setVisibility(View.GONE);
				}
			} else {
				fireButton.setVisibility(View.GONE);
			}

		}
		if (armyListLayout != null) {
			// Rows are rebuilt on every refresh, so clearing first keeps them from piling up; an
			// empty armyCounts list hides the whole detail block instead.
			armyListLayout.removeAllViews();
			int size = defenceInfo.info.armyCounts.size();
			if (size > 0) {
				detailLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < size; i++) {
					AllianceDefenceInfo.ArmyCountInfo armyInfo = defenceInfo.info.armyCounts
							.get(i);
					AllianceDefenceWindow.ArmyItemHolder holder = new AllianceDefenceWindow.ArmyItemHolder(
							this.activity, armyInfo);
					armyListLayout.addView(holder.view);
				}
			} else {
				detailLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Enabled only when tacticsPermission is exactly 1; tacticsButton must already be bound,
	 * because onRefresh calls this without a null check.
	 */
	private void refreshTacticsButton() {
		if (defenceInfo.info.tacticsPermission == 1) {
			tacticsButton.setEnabled(true);
		} else {
			tacticsButton.setEnabled(false);
		}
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
	protected View createLeftView() {
		
		View layout = View.inflate(activity,R.layout.alliance_defence_left_content , null);
		return layout;
	}

	@Override
	protected View createRightView() {
		
		View layout = View.inflate(activity, R.layout.alliance_defence_right_content, null);
		return layout;
	}

	@Override
	public void onViewsCreated() {
	}

	@Override
	public View createBottomView() {
		// The contribute button stays disabled, and the tactics button starts disabled until
		// refreshTacticsButton applies the permission from the current info.
		RelativeLayout layout = (RelativeLayout) View.inflate(this.activity,
				R.layout.alliance_defence_bottom, null);
		Button contriutionButton = (Button) layout
				.findViewById(R.id.alliance_defence_bottom_button_contribute);
		contriutionButton.setEnabled(false);
		tacticsButton = (Button) layout
				.findViewById(R.id.alliance_defence_bottom_button_tactics_setting);
		tacticsButton.setEnabled(false);
		tacticsButton.setVisibility(View.VISIBLE);
		tacticsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// Loading stays visible until the 14040 reply hides it.
				GameActivity.instance.showLoading();
				PlayerInfo playerInfo = (PlayerInfo) CommandManager
						.getInstance().getCommand(1017);
				OfficerTeam teamCommand = (OfficerTeam) CommandManager
						.getInstance().getCommand(14043);
				ContributeRequest contributeCommand = (ContributeRequest) CommandManager
						.getInstance().getCommand(14040);
				// Both requests take the player's alliance id, narrowed to int, plus this defence
				// type, and go out as one batch; the 14040 reply then opens the tactics menu.
				teamCommand.setTeam((int) playerInfo.allianceId, defenceType);
				contributeCommand.setContribute((int) playerInfo.allianceId, defenceType);
				CommandManager.getInstance().sendCommands(
						AllianceDefenceWindow.this, new int[] { 14043, 14040 });
			}
		});

		refreshTacticsButton();

		return layout;
	}

	@Override
	public View createContentView() {
		// All views must be looked up before the closing refreshInfo call, which skips any view
		// that is still null.
		View contentView = super.createContentView();
		stateText = (TextView) contentView
				.findViewById(R.id.alliance_defence_textview_defecne_state);
		defenceValueText = (TextView) contentView
				.findViewById(R.id.alliance_defence_textview_defence_value);
		descText = (TextView) contentView
				.findViewById(R.id.alliance_defence_content_defence_des_content);
		officerNameText = (TextView) contentView
				.findViewById(R.id.alliance_defence_officer_name_content);
		Button repairButton = (Button) contentView
				.findViewById(R.id.alliance_defence_content_button_change_repair);
		// Repair and steady differ only in defenceMode, which is stored before sending so the
		// 14018 reply and the confirm dialog can tell which was chosen.
		repairButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				defenceMode = 0;// 修复为0，安稳为1
				GameActivity.instance.showLoading();
				DefenceStateRequest request = (DefenceStateRequest) CommandManager
						.getInstance().getCommand(14018);
				request.setState(defenceMode);
				CommandManager.getInstance().sendCommands(AllianceDefenceWindow.this,
						new NetCommand[] { request });
			}
		});
		Button steadyButton = (Button) contentView
				.findViewById(R.id.alliance_defence_content_button_steady);
		steadyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				defenceMode = 1;// 修复为0，安稳为1
				GameActivity.instance.showLoading();
				DefenceStateRequest request = (DefenceStateRequest) CommandManager
						.getInstance().getCommand(14018);
				request.setState(defenceMode);
				CommandManager.getInstance().sendCommands(AllianceDefenceWindow.this,
						new NetCommand[] { request });
			}
		});
		ImageButton lookOverButton = (ImageButton) contentView
				.findViewById(R.id.dialog_map_alliance_defence_button_lookover);
		lookOverButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				// Only the protocol id is sent; on success the 14033 reply hides loading and opens
				// the intro window.
				CommandManager.getInstance().sendCommands(AllianceDefenceWindow.this,
						new int[] { 14033 });
			}
		});
		fireButton = (Button) contentView
				.findViewById(R.id.alliance_defence_content_button_fire);
		fireButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				DefenceFireRequest fireRequest = (DefenceFireRequest) CommandManager
						.getInstance().getCommand(14036);
				PlayerInfo playerInfo = (PlayerInfo) CommandManager
						.getInstance().getCommand(1017);
				// Sends the officerId from the last loaded info, so the request targets the
				// officer shown at the last refresh; the third argument is fixed at 0.
				fireRequest.setParams((int) playerInfo.allianceId,
						defenceInfo.info.officerId, 0, defenceType);
				CommandManager.getInstance().sendCommands(AllianceDefenceWindow.this,
						new NetCommand[] { fireRequest });
			}
		});
		appointButton = (Button) contentView
				.findViewById(R.id.alliance_defence_content_button_appoint);
		// refreshInfo checks appointButton for null but changes only the fire button, so appoint
		// stays disabled here.
		appointButton.setEnabled(false);
		detailLayout = (LinearLayout) contentView
				.findViewById(R.id.dialog_map_alliance_defence_content_textview_detail_info_layout);
		armyListLayout = (LinearLayout) contentView
				.findViewById(R.id.alliance_defence_army_count_list_layout);
		refreshInfo();
		return contentView;
	}

	@Override
	public void onRefresh() {
		refreshInfo();
		refreshTacticsButton();
	}

	@Override
	public void onSelected(Object value) {
		onRefresh();
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// stateCode 1 means success in every branch. Branches that chain another request (14036,
		// 14019) keep loading visible on success and leave hiding it to the 14034 reply.
		int protocolId = command.protocolId;
		if (protocolId == 5032) {
			GameActivity.instance.hideLoading();
			if (command.stateCode == 1) {
				// On success the appointment window gets this window twice, plus the current
				// officer id and defence type.
				AppointOfficerWindow sub = new AppointOfficerWindow(this, this,
						this.defenceInfo.info.officerId, defenceType);
				windowController.showWindow(sub);
			}
		} else if (protocolId == 14033) {// 请求防御说明
			GameActivity.instance.hideLoading();
			if (command.stateCode == 1) {
				AllianceDefenceIntroWindow sub = new AllianceDefenceIntroWindow(
						this);
				windowController.showWindow(sub);
			}
		} else if (protocolId == 14036) {// 防御站拔除武将
			if (command.stateCode == 1) {
				// 3 matches neither toast branch, so the reload after a fire only redraws.
				pendingAction = 3;
				CommandManager.getInstance()
						.sendCommands(this, new NetCommand[] { defenceInfo });
			} else {
				GameActivity.instance.hideLoading();
			}
		} else if (protocolId == 14018) {// 改变防御状态
			if (command.stateCode == 1) {
				// The shared 14018 instance supplies confirmMessage as the dialog text.
				DefenceStateRequest request = (DefenceStateRequest) CommandManager
						.getInstance().getCommand(14018);
				CommandManager.getInstance().sendCommands(this, new int[] { 1005 });
				// defenceMode still holds the tapped button's value: 0 opens the repair dialog,
				// any other value the steady one.
				if (defenceMode == 0) {
					// 修复
					AlertManager.show(this.activity,
							new RepairConfirmDialog(this.activity,
									request.confirmMessage));
				} else {
					// 安稳
					AlertManager.show(this.activity,
							new SteadyConfirmDialog(this.activity,
									request.confirmMessage));
				}
				GameActivity.instance.hideLoading();
			} else {
				GameActivity.instance.hideLoading();
			}
		} else if (protocolId == 14019) {// 转换状态
			if (command.stateCode == 1) {
				// A successful switch reloads the defence info; that reply redraws the views and
				// shows the toast chosen by pendingAction.
				CommandManager.getInstance().sendCommands(this,
						new NetCommand[] { defenceInfo });
			} else {
				GameActivity.instance.hideLoading();
			}
		} else if (protocolId == 14040) {// 防御站贡献
			GameActivity.instance.hideLoading();
			if (command.stateCode == 1) {
				// Reads the shared 14043 and 14040 instances requested by the tactics button's
				// batch and hands them, with alliance id and defence type, to the menu window.
				OfficerTeam team = (OfficerTeam) CommandManager.getInstance()
						.getCommand(14043);
				ContributeRequest contributeCommand = (ContributeRequest) CommandManager
						.getInstance().getCommand(14040);
				PlayerInfo playerInfo = (PlayerInfo) CommandManager
						.getInstance().getCommand(1017);
				TacticsMenuWindow tactivsMenuWindow = new TacticsMenuWindow(
						this, team, contributeCommand, (int) playerInfo.allianceId,
						defenceType);
				windowController.showWindow(tactivsMenuWindow);
			}
		} else if (protocolId == 14034) {// 请求防御信息
			if (command.stateCode == 1) {
				onRefresh();
				GameActivity.instance.hideLoading();
				// 1 follows a confirmed repair and 2 a confirmed steady change; each shows its own
				// toast.
				if (pendingAction == 1) {
					// 修复/安稳需要提示
					MainUi.getInstance().animToast
							.showToastResource(R.string.V24S09850);
				} else if (pendingAction == 2) {
					// 修复/安稳需要提示
					MainUi.getInstance().animToast
							.showToastResource(R.string.V24S09851);
				}
			} else {
				GameActivity.instance.hideLoading();
			}
		}

	}

	/**
	 * Confirm dialog for steady mode; its primary action sends 14019 with the stored defenceMode
	 * and sets pendingAction to 2 before sending, so the value is in place when the chained 14034
	 * reply arrives.
	 */
	class SteadyConfirmDialog extends BaseAlert {

		public SteadyConfirmDialog(Context context, String message) {
			super(context);
			setMessage(message);
		}

		@Override
		public void onPrimaryAction() {
			GameActivity.instance.showLoading();
			DefenceChangeRequest changeRequest = (DefenceChangeRequest) CommandManager
					.getInstance().getCommand(14019);
			PlayerInfo playerInfo = (PlayerInfo) CommandManager.getInstance()
					.getCommand(1017);
			changeRequest.setChange((int) playerInfo.allianceId, defenceMode,
					defenceType);
			pendingAction = 2;
			CommandManager.getInstance().sendCommands(AllianceDefenceWindow.this,
					new NetCommand[] { changeRequest });
		}
	}

	/**
	 * Same flow as SteadyConfirmDialog, but it sets pendingAction to 1, which selects the repair
	 * toast after the reload.
	 */
	class RepairConfirmDialog extends BaseAlert {

		public RepairConfirmDialog(Context context, String message) {
			super(context);
			setMessage(message);
		}

		@Override
		public void onPrimaryAction() {
			GameActivity.instance.showLoading();
			DefenceChangeRequest changeRequest = (DefenceChangeRequest) CommandManager
					.getInstance().getCommand(14019);
			PlayerInfo playerInfo = (PlayerInfo) CommandManager.getInstance()
					.getCommand(1017);
			changeRequest.setChange((int) playerInfo.allianceId, defenceMode,
					defenceType);
			pendingAction = 1;
			CommandManager.getInstance().sendCommands(AllianceDefenceWindow.this,
					new NetCommand[] { changeRequest });
		}
	}

	/**
	 * Builds one inflated row for an army entry; refreshInfo adds its view to armyListLayout and
	 * does not keep the holder.
	 */
	class ArmyItemHolder {

		public TextView armyName;
		public TextView armyCount;
		public View view;
		public ImageView armyIcon;

		public ArmyItemHolder(Context context,
				AllianceDefenceInfo.ArmyCountInfo armyInfo) {
			this.view = View
					.inflate(activity,
							R.layout.alliance_defence_content_army_item, null);
			this.armyIcon = (ImageView) view
					.findViewById(R.id.alliance_defence_item_army_icon);
			this.armyName = (TextView) view
					.findViewById(R.id.alliance_defence_item_army_name);
			this.armyCount = (TextView) view
					.findViewById(R.id.alliance_defence_item_army_count);
			// The icon key comes from the army id plus the player's faction, so each faction
			// gets its own image.
			ImageLoader.showImage(
					TileUtils.keyOf(armyInfo.armyId, SessionState.faction),
					ImageType.army, this.armyIcon);
			this.armyName.setText(armyInfo.name);
			// The count is widened to long for the thousands formatter.
			this.armyCount
					.setText(UiDrawUtil.formatThousands((long) armyInfo.count));
		}
	}
}

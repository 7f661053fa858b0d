/*
 * Shows the officer and armies recorded in a ContributeRequest for one tactics slot and offers
 * four network actions on them. Selecting an officer sends 14042 and then opens ArmyListWindow,
 * with this window as the selection callback. Clearing the officer sends 14036, clearing armies
 * sends 14038, and setting armies sends 14041 and then opens TacticsArmiesWindow. After a
 * successful clear, 14043 and 14040 are sent, and the 14040 reply redraws through
 * updateOfficerView, which reads only request; state carries which clear started that chain.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.tactics.ArmyClearRequest;
import com.belleria.war2victory.data.net.tactics.ArmySettingRequest;
import com.belleria.war2victory.data.net.tactics.ContributeRequest;
import com.belleria.war2victory.data.net.tactics.DefenceFireRequest;
import com.belleria.war2victory.data.net.tactics.OfficerListResponse;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.ui.army.SelectionCallback;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class TacticsSettingWindow extends GameWindow implements CommandListener, ImageLoader.ImageCallback, SelectionCallback {
	/** 状态：空闲，清除原武将值，保存新数据 */
	private int state;
	/** 分享数据请求 */
	private final ContributeRequest request;
	/**
	 * 战斗指派中武将ID
	 */
	private final int officerId;
	/*
	 * 关联部队ID
	 */
	private final int armyId;
	/** 选择武将按钮 */
	private Button selectOfficerButton;
	/** 武将头像 */
	private ImageView officerHead;
	/** 武将名字 */
	private TextView officerName;
	/** 武将等级 */
	private TextView levelTitle;
	/**
	 * Paired with the title above; updateOfficerView shows or hides each title and its value
	 * together.
	 */
	private TextView levelContent;
	/** 武将攻击 */
	private TextView attackTitle;
	private TextView attackContent;
	/** 武将防御 */
	private TextView defenceTitle;
	private TextView defenceContent;
	/** 武将统率 */
	private TextView commandTitle;
	private TextView commandContent;
	/** 清除武将 */
	private Button clearOfficerButton;
	/** 士兵列表 */
	private LinearLayout armyListLayout;

	/**
	 * Constructor
	 */
	public TacticsSettingWindow(ContributeRequest request, int officerId, int armyId) {
		// super gets no parent window. The tab host reached later through getTabInfo is cast to
		// TacticsMenuWindow.
		super(GameActivity.instance);
		this.setTitle(R.string.V24S09856);
		this.request = request;
		this.officerId = officerId;
		this.armyId = armyId;
	}

	/**
	 * 更新武将数据
	 */
	private void updateOfficerView() {
		// An officerId above 0 means an officer is assigned. Zero or a negative value shows the
		// placeholder name and the default portrait, and hides the stat rows and the clear-officer
		// button.
		if (request.officerId > 0) {
			// A portrait that is not yet cached shows the default image until imageLoaded sets it.
			Bitmap b = ImageLoader.loadImage(request.portraitUrl, ImageType.officer, (ImageLoader.ImageCallback) this);
			if (b != null) {
				officerHead.setImageBitmap(b);
			} else {
				officerHead.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
			}
			officerName.setText(request.officerName);
			officerName.setTextColor(activity.getResources().getColor(R.color.yellow));
			levelContent.setText("" + request.level);
			attackContent.setText("" + request.attack);
			defenceContent.setText("" + request.defence);
			// Command is shown as base plus bonus, so 50 and 12 display as 62.
			commandContent.setText("" + (request.commandBase + request.commandBonus));

			levelTitle.setVisibility(View.VISIBLE);
			attackTitle.setVisibility(View.VISIBLE);
			defenceTitle.setVisibility(View.VISIBLE);
			commandTitle.setVisibility(View.VISIBLE);
			levelContent.setVisibility(View.VISIBLE);
			attackContent.setVisibility(View.VISIBLE);
			defenceContent.setVisibility(View.VISIBLE);
			commandContent.setVisibility(View.VISIBLE);

			clearOfficerButton.setVisibility(View.VISIBLE);
		} else {
			officerName.setText(R.string.V24S09861);
			officerName.setTextColor(activity.getResources().getColor(R.color.white));
			officerHead.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));

			levelTitle.setVisibility(View.GONE);
			attackTitle.setVisibility(View.GONE);
			defenceTitle.setVisibility(View.GONE);
			commandTitle.setVisibility(View.GONE);
			levelContent.setVisibility(View.GONE);
			attackContent.setVisibility(View.GONE);
			defenceContent.setVisibility(View.GONE);
			commandContent.setVisibility(View.GONE);

			clearOfficerButton.setVisibility(View.GONE);
		}

		// The army rows are rebuilt from request.armies on every call, so repeated refreshes
		// replace rows rather than stack them. An empty list leaves the layout empty.
		if (null != armyListLayout) {
			armyListLayout.removeAllViews();
			int size = request.armies.size();
			if (0 >= size) {
				return;
			} else {
				for (int i = 0; i < size; ++i) {
					ContributeRequest.ArmyItem army = request.armies.get(i);
					ArmyItemView armyView = new ArmyItemView(activity, army);
					armyListLayout.addView(armyView.itemView);
				}
			}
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
		// Redraws each time the window is shown, reading request again.
		updateOfficerView();
	}

	@Override
	public void onExit() {
	}

	@Override
	public View createContentView() {
		ScrollView rootView = (ScrollView) View.inflate(activity, R.layout.layout_tactics_setting_content, null);
		TextView desText = (TextView) rootView.findViewById(R.id.tactics_setting_content_des_text);
		desText.setText(request.description);
		officerHead = (ImageView) rootView.findViewById(R.id.tactics_setting_content_imageview_officer_head_portrait);
		officerName = (TextView) rootView.findViewById(R.id.tactics_setting_textview_officer_name_content);
		levelTitle = (TextView) rootView.findViewById(R.id.tactics_setting_textview_officer_level_title);
		levelContent = (TextView) rootView.findViewById(R.id.tactics_setting_textview_officer_level_content);
		attackTitle = (TextView) rootView.findViewById(R.id.tactics_setting_textview_officer_attack_title);
		attackContent = (TextView) rootView.findViewById(R.id.tactics_setting_textview_officer_attack_content);
		defenceTitle = (TextView) rootView.findViewById(R.id.tactics_setting_textview_officer_defence_title);
		defenceContent = (TextView) rootView.findViewById(R.id.tactics_setting_textview_officer_defence_content);
		commandTitle = (TextView) rootView.findViewById(R.id.tactics_setting_textview_officer_command_title);
		commandContent = (TextView) rootView.findViewById(R.id.tactics_setting_textview_officer_command_content);
		officerName.setVisibility(View.VISIBLE);
		selectOfficerButton = (Button) rootView.findViewById(R.id.tactics_setting_content_button_select_officer);
		selectOfficerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				OfficerListResponse message = (OfficerListResponse) CommandManager.getInstance().createCommand(14042);
				// 14042 is sent with this window's officerId and 0, and its reply opens the
				// selection list.
				message.setParams(officerId, 0);
				CommandManager.getInstance().sendCommands(TacticsSettingWindow.this, message);
			}
		});
		clearOfficerButton = (Button) rootView.findViewById(R.id.tactics_setting_content_button_clear_officer);
		clearOfficerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				DefenceFireRequest message = (DefenceFireRequest) CommandManager.getInstance().createCommand(14036);
				// The clear request carries this window's officerId and the officer currently in
				// request, plus the value 1 and armyId. 1 is the same value passed as slot to
				// TacticsArmiesWindow.
				message.setParams(officerId, request.officerId, 1, armyId);
				CommandManager.getInstance().sendCommands(TacticsSettingWindow.this, message);
			}
		});
		armyListLayout = (LinearLayout) rootView.findViewById(R.id.tactics_setting_content_army_list_layout);
		// Runs after every view lookup above, because updateOfficerView uses those fields without
		// null checks.
		updateOfficerView();
		return rootView;
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		RelativeLayout bottomView = (RelativeLayout) View.inflate(activity, R.layout.layout_tactics_setting_bottom, null);
		Button clearButton = (Button) bottomView.findViewById(R.id.tactics_setting_bottom_button_clear);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				ArmyClearRequest message = (ArmyClearRequest) CommandManager.getInstance().createCommand(14038);
				// Like the clear-officer request, 14038 and 14041 put the value 1 between
				// officerId and armyId.
				message.setParams(officerId, 1, armyId);
				CommandManager.getInstance().sendCommands(TacticsSettingWindow.this, message);
			}
		});
		Button settingButton = (Button) bottomView.findViewById(R.id.tactics_setting_bottom_button_setting);
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				ArmySettingRequest message = (ArmySettingRequest) CommandManager.getInstance().createCommand(14041);
				message.setParams(officerId, 1, armyId);
				CommandManager.getInstance().sendCommands(TacticsSettingWindow.this, message);
			}
		});
		return bottomView;
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// On success, the clear replies (14038 and 14036) keep the loading indicator up and send
		// 14043 and 14040, recording in state which clear it was: 2 for armies, 1 for the officer.
		// The 14040 reply then redraws and hides the indicator, and only state 2 adds a toast.
		// Failures hide the indicator and show the server message.
		if (command.protocolId == 14038) {
			if (command.stateCode == 1) {
				state = 2;
				CommandManager.getInstance().sendCommands(this, 14043, 14040);
			} else {
				GameActivity.instance.hideLoading();
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
		} else if (command.protocolId == 14041) {
			GameActivity.instance.hideLoading();
			if (command.stateCode == 1) {
				// The 14041 command object is obtained again from CommandManager and given to
				// TacticsArmiesWindow, which reads ceiling, count and entries from it. getTabInfo
				// becomes that window's parent.
				ArmySettingRequest settingRequest = (ArmySettingRequest) CommandManager.getInstance().createCommand(14041);
				TacticsArmiesWindow subWindow = new TacticsArmiesWindow(getTabInfo(), settingRequest, officerId, 1, armyId);
				windowController.showWindow(subWindow);
			} else {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
		} else if (command.protocolId == 14042) {
			GameActivity.instance.hideLoading();
			if (command.stateCode == 1) {
				// getTabInfo must be the TacticsMenuWindow hosting this tab, or the cast throws.
				// ArmyListWindow reads its ids from it and reports the choice back through
				// onSelected.
				ArmyListWindow selectWindow = new ArmyListWindow((TacticsMenuWindow) getTabInfo(), this, request.officerId);
				windowController.showWindow(selectWindow);
			} else {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
		} else if (command.protocolId == 14036) {
			if (command.stateCode == 1) {
				state = 1;
				CommandManager.getInstance().sendCommands(this, 14043, 14040);
			} else {
				GameActivity.instance.hideLoading();
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
		} else if (command.protocolId == 14040) {

			// A failed 14040 only hides the indicator and leaves the view as it was.
			if (command.stateCode == 1) {
				updateOfficerView();
				GameActivity.instance.hideLoading();
				if (state == 1) {

				} else if (state == 2) {

					MainUi.getInstance().animToast.showToastResource(R.string.V24S09862);
				}
			} else {

				GameActivity.instance.hideLoading();
			}
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// The bitmap is applied whatever its url, so this serves both the portrait from request
		// and an icon loaded in onSelected. Before createContentView, officerHead is null and the
		// image is dropped.
		if (officerHead != null) {
			officerHead.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onSelected(Object val) {
		// val must be an OfficerListResponse.OfficerInfo or the cast throws. Its icon is shown at
		// once only if ImageLoader returns it now; otherwise imageLoaded sets it later.
		OfficerListResponse.OfficerInfo officer = (OfficerListResponse.OfficerInfo) val;
		Bitmap b = ImageLoader.loadImage(officer.iconKey, ImageType.officer, this);
		if (b != null) {
			officerHead.setImageBitmap(b);
		}
		selectOfficerButton.setVisibility(View.VISIBLE);
		updateOfficerView();
	}

	/**
	 * 部队条目视图
	 */
	class ArmyItemView {
		/** 部队条布局 */
		public View itemView = View.inflate(activity, R.layout.layout_tactics_setting_army_item, null);
		/** 士兵图标 */
		public ImageView headImage = (ImageView) itemView.findViewById(R.id.tactics_setting_item_imageview_army_head_portrait);
		/** 部队名字 */
		public TextView nameText = (TextView) itemView.findViewById(R.id.tactics_setting_item_textview_army_name_content);
		/** 士兵总数 */
		public TextView countText = (TextView) itemView.findViewById(R.id.tactics_setting_item_textview_army_count_content);
		/** 备用总数 */
		public TextView reserveText = (TextView) itemView.findViewById(R.id.tactics_setting_item_textview_army_count_content1);

		/**
		 * Constructor
		 * 
		 * @param context
		 *            上下文
		 * @param item
		 *            士兵子项具体数值
		 */
		public ArmyItemView(Context context, ContributeRequest.ArmyItem item) {
			// Field initializers run before this body, so the row has already been inflated from
			// the outer window's activity and its views exist here. Army type 1 maps to image
			// index 0, as in TacticsArmiesWindow.
			int armyId = item.armyType;
			Bitmap b = ImageLoader.loadImage(TileUtils.keyOf(armyId - 1, SessionState.faction), ImageType.battlefield);
			headImage.setImageBitmap(b);
			nameText.setText(item.armyName);
			countText.setText(UiDrawUtil.formatThousands(item.count));
			reserveText.setText(UiDrawUtil.formatThousands(item.reserve));
		}

	}
}

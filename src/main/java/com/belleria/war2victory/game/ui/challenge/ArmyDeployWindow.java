/*
 * A two-pane window where the player picks an officer for a challenge battle and sets how many of
 * each troop type to send. The left pane shows the chosen officer's portrait, stars, level and
 * establishment label, and tapping the portrait opens an officer picker. The right pane builds one
 * slider per troop type, shows the troop cap and a display toggle. Each slider writes into a
 * DeployArmy object kept in deployArmies, and the bottom button sends that list with battleId, the
 * officer id and the toggle in a ChallengeArmyCommand. Choosing an officer goes through
 * onSelected, which refreshes the left pane, enables the button and recomputes the cap.
 */
package com.belleria.war2victory.game.ui.challenge;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.ConfigTable;
import com.belleria.war2victory.data.net.march.MarchConfig;
import com.belleria.war2victory.data.net.march.ArmyConfigEntry;
import com.belleria.war2victory.data.net.march.ArmyList;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.data.net.challenge.DeployArmy;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.challenge.command.ChallengeArmyCommand;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.ui.army.ArmyLimitWindow;
import com.belleria.war2victory.game.ui.army.OfficerSelectDialog;
import com.belleria.war2victory.game.ui.army.SelectionCallback;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑战部署兵力窗口 注：兵力布阵窗口
 */
public class ArmyDeployWindow extends DualPaneWindow implements SelectionCallback {

	/* 星级 */
	private ImageView starIcon;
	/* 头像 */
	private ImageView backIcon;
	/* 布阵按钮 */
	private Button deployButton;

	/* 将领名字 */
	private TextView officerNameView;
	/* 将领等级 */
	private TextView officerLevelView;
	/* 编制 */
	private TextView establishmentView;
	/* 兵力上限 */
	private TextView upperLimitView;
	/* 是否显示布阵 */
	private boolean showDeploy = false;

	/**
	 * Holds one DeployArmy per slider actually shown, in display order; each slider's listener
	 * writes its amount into its own entry, so the list mirrors the slider positions when the
	 * deploy button reads it.
	 */
	private List<DeployArmy> deployArmies;

	/* 选中的将领 */
	private Officer selectedOfficer;

	/**
	 * Sent as the first argument of the ChallengeArmyCommand; challengeInfo supplies the officer
	 * to preselect and the troops already committed, which are added to the slider maxima.
	 */
	private final long battleId;
	private final ChallengeInfo challengeInfo;

	public ArmyDeployWindow(GameWindow pre, long _battleId, ChallengeInfo _info) {
		super(GameActivity.instance, pre);
		this.battleId = _battleId;
		this.challengeInfo = _info;
		// 设置标题
		setTitle(R.string.challenge_army_deploy);
	}

	/**
	 * 初始化是否显示布阵的开关
	 */
	private void bindShowDeployToggle(View root) {
		// 绑定显示按钮
		CheckBox toggler = ((CheckBox) root.findViewById(R.id.is_show_delploy_toggle));

		// showDeploy changes only here; it starts false and is passed unchanged to the command on
		// deploy.
		toggler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showDeploy = isChecked;
			}
		});
	}

	/**
	 * 加载头像
	 * 
	 * @param view
	 *            被加载头像的Imageview
	 * @param id
	 *            头像id
	 * @param type
	 *            头像类型
	 */
	private void loadPortrait(final ImageView view, int id, ImageType type) {
		// loadImage returns a bitmap that is shown at once; when the callback fires, its bitmap
		// replaces it, or the default network image is used if the callback receives null.
		view.setImageBitmap(ImageLoader.loadImage(id, type, new ImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Bitmap bitmap, String imageSign) {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else {
					view.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
				}
			}
		}));
	}

	/**
	 * 初始化兵力上限
	 */
	private void initUpperLimit(View root) {
		upperLimitView = (TextView) root.findViewById(R.id.txt_army_upper_limit);
		// Computed with whatever officer is selected at this moment; onSelected recomputes and
		// rewrites this text whenever the officer changes.
		long upperLimit = calcUpperLimit();
		upperLimitView.setText(new StringBuilder().append(upperLimit).toString());

		Button btnUpperLimit = (Button) root.findViewById(R.id.btn_check_upper_limit);
		// 查看上限
		btnUpperLimit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				// Uses the same getHighestLevel(13) value that calcUpperLimit uses, so the limit
				// window is built from the same inputs as the number shown here.
				int level = RequirementChecker.getHighestLevel(13);
				// 查看兵力上限
				ArmyLimitWindow alw = new ArmyLimitWindow(ArmyDeployWindow.this, level,
						getOfficerSoldiers(), getUpperLimitBonus(), 0, findArmyTypeId(), true);

				windowController.showWindow(alw);
			}
		});
	}

	/**
	 * 初始化兵种列表
	 */
	private void initArmyList(View root) {
		// 兵种列表
		ViewGroup armylistLayout = (ViewGroup) root.findViewById(R.id.army_deploy_layout);
		deployArmies = new ArrayList<DeployArmy>();
		// Troops the player owns, read from the cached result of command 19009.
		ArmyList armyListConfig = (ArmyList) CommandManager.getInstance().getCommand(19009);

		// Keyed by army id so that troops from the challenge can be merged with owned troops of
		// the same type.
		SparseArray<ArmyCount> armies = new SparseArray<ArmyCount>();

		// 将兵种列表装入SparseArray
		int size = armyListConfig.armies.size();
		for (int i = 0; i < size; i++) {
			ArmyCount army = armyListConfig.armies.get(i);
			armies.append(army.armyId, army);
		}
		int count = challengeInfo.armies.size();
		ArmyCount armyCount;
		for (int i = 0; i < count; i++) {
			DeployArmy deployArmy = challengeInfo.armies.get(i);
			armyCount = armies.get(deployArmy.armyId);
			// An id missing from the owned list gets a new entry with the challenge amount.
			// Otherwise a new merged entry replaces the old one, so the cached list's object is
			// not modified. Example: 300 owned plus 200 in the challenge gives a slider maximum of
			// 500.
			if(armyCount == null){
				armyCount = new ArmyCount();
				armyCount.count = deployArmy.amount;
				armyCount.armyId = deployArmy.armyId;
				armies.append(deployArmy.armyId, armyCount);
			}else {
				ArmyCount merged = new ArmyCount();
				merged.armyId = deployArmy.armyId;
				merged.count = armyCount.count + deployArmy.amount;
				armies.append(deployArmy.armyId, merged);
			}
		}

		// valueAt walks the entries in ascending army id order, so rows appear sorted by id.
		size = armies.size();
		for (int i = 0; i < size; i++) {
			armyCount = armies.valueAt(i);
			final DeployArmy deployArmy = new DeployArmy();
			deployArmy.armyId = armyCount.armyId;
			// 兵种数量大于0方显示
			if (armyCount.count <= 0 || TileUtils.getKind(armyCount.armyId) != 1) {
				continue;
			}
			deployArmy.name = CommandRegistry.getDetail(ConfigTable.ARMY, armyCount.armyId);
			View content = View.inflate(activity,
					R.layout.dialog_map_expedition_content_army_list_item, null);

			ImageView head = (ImageView) content
					.findViewById(R.id.dialog_map_expedition_army_list_item_imageview_army_head_portrait);
			ImageLoader.showImage(TileUtils.keyOf(armyCount.armyId, ConfigTable.ARMY),
					ImageType.army, head);
			ViewGroup viewGroup = (ViewGroup) content
					.findViewById(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount);
			// The slider ranges from 0 to the merged count and starts at 0, so nothing is deployed
			// until the player moves it.
			final GameSeekBar seekBar = new GameSeekBar(activity, 0, armyCount.count);
			seekBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener() {
				
				@Override
				public void onValueChanged(long value) {
					seekBar.setRightLabel1Text(new StringBuilder().append(value).toString());
					// The cast cannot overflow because the value is capped by the slider maximum,
					// which came from an int count.
					deployArmy.amount = (int) value;
				}

				@Override
				public void onSeekBarStopped(SeekBar seekBar) {
					
				}
			});
			seekBar.setLeftLabel1Text(deployArmy.name);
			seekBar.setRightLabel1Text("0");
			seekBar.setProgress(0);
			// 将引用放入兵力列表中
			deployArmies.add(deployArmy);
			viewGroup.addView(seekBar);
			armylistLayout.addView(content);
		}

	}

	/**
	 * 计算兵力上限
	 */
	private long calcUpperLimit() {
		int level = RequirementChecker.getHighestLevel(13);
		// Each soldier adds 100 and each level adds 10000, and the bonus is a percentage added on
		// top, with integer division. Example: 20 soldiers, level 3 and a bonus of 10 give 2000 +
		// 30000 = 32000, then 32000 + 10 * 32000 / 100 = 35200.
		long upperLimit = getOfficerSoldiers() * 100L + level * 10000;
		return upperLimit + getUpperLimitBonus() * upperLimit / 100L;
	}

	/**
	 * 领取加成
	 */
	private int getUpperLimitBonus() {
		// 加成
		MarchConfig armyConfig = (MarchConfig) CommandManager.getInstance().getCommand(19001);

		// Percentage bonus from the cached result of command 19001; calcUpperLimit and the limit
		// window both read it.
		return armyConfig.upperLimitBonus;
	}

	/**
	 * 返回当前指定将领的兵力
	 */
	private int getOfficerSoldiers() {
		// Base plus bonus soldiers; with no officer it returns 0, leaving only the level term in
		// the cap.
		return selectedOfficer != null ? (selectedOfficer.soldiers + selectedOfficer.bonusSoldiers)
				: 0;
	}

	/**
	 * 初始化并刷新将领信息
	 */
	private void initLeftPanel(View root) {
		backIcon = (ImageView) root.findViewById(R.id.left_layout_icon);
		backIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// 打开将领选择界面
				openOfficerPicker();
			}
		});;
		starIcon = (ImageView) root.findViewById(R.id.img_star);

		officerNameView = (TextView) root.findViewById(R.id.txt_officer_name);
		officerLevelView = (TextView) root.findViewById(R.id.txt_officer_level);
		establishmentView = (TextView) root.findViewById(R.id.txt_officer_establishment);
		officerNameView.setVisibility(View.VISIBLE);
		starIcon.setVisibility(View.INVISIBLE);
		backIcon.setVisibility(View.VISIBLE);
		// This runs from createLeftView, possibly before createBottomView has created
		// deployButton, which is why onSelected null-checks the button.
		loadSelectedOfficer();
	}

	/**
	 * 加载用户选定的将领信息
	 */
	private void loadSelectedOfficer() {
		// 显示用户的将领的名字，等级信息
		if (challengeInfo != null) {
			// Finds the challenge's officer in the cached roster from command 11027. If no id
			// matches, selectedOfficer keeps its current value, which is null on the first call,
			// and onSelected receives it unchanged.
			OfficerListData officerData = (OfficerListData) CommandManager.getInstance().getCommand(11027);
			ArrayList<Officer> roster = officerData.officers;
			for (int i = 0; i < roster.size(); i++) {
				Officer officer = roster.get(i);
				if (officer.id == challengeInfo.officerId) {
					selectedOfficer = officer;
					break;
				}
			}
			// 加载完将领后，设置其他按钮的可用性
			onSelected(selectedOfficer);
		}
	}

	/**
	 * 打开一个将领选择窗口
	 */
	private void openOfficerPicker() {
		// 打开将领选择窗口
		OfficerSelectDialog requireWindow = new OfficerSelectDialog(this, this);
		// The dialog is given this window as its SelectionCallback, so a pick arrives in
		// onSelected.
		windowController.showWindow(requireWindow);
	}

	@Override
	public void onSelected(Object target) {
		// Any object passed in must be an Officer or null, or the cast throws.
		selectedOfficer = (Officer) target;
		if (selectedOfficer != null) {
			if (deployButton != null)
				deployButton.setEnabled(true);
			loadPortrait(backIcon, selectedOfficer.iconId, ImageType.officer);
			backIcon.invalidate();
			officerNameView.setText(selectedOfficer.name);
			officerLevelView
					.setText(String.format(activity.getString(R.string.nv01s052), selectedOfficer.level));

			final int stars; // 将领的星级

			// Star values 1 to 5 map to matching drawables; any other value shows one star.
			switch (selectedOfficer.star) {
			case 1:
				stars = R.drawable.star_1;
				break;
			case 2:
				stars = R.drawable.star_2;
				break;
			case 3:
				stars = R.drawable.star_3;
				break;
			case 4:
				stars = R.drawable.star_4;
				break;
			case 5:
				stars = R.drawable.star_5;
				break;
			default:
				stars = R.drawable.star_1;
			}

			starIcon.setImageResource(stars);
			establishmentView
					.setVisibility(selectedOfficer.establishment == 1 ? View.VISIBLE : View.GONE);
			officerNameView.setVisibility(View.VISIBLE);
			starIcon.setVisibility(View.VISIBLE);
			backIcon.setVisibility(View.VISIBLE);
		} else {
			// With no officer, the button is disabled and the establishment label hidden, but the
			// name, portrait and stars keep their previous content.
			if (deployButton != null)
				deployButton.setEnabled(false);
			establishmentView.setVisibility(View.GONE);
		}
		// upperLimitView is null until createRightView has run, so the cap is only refreshed once
		// that pane exists.
		if (upperLimitView != null) {
			long upperLimit = calcUpperLimit();
			upperLimitView.setText(new StringBuilder().append(upperLimit).toString());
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
	}

	@Override
	public void onExit() {
	}

	@Override
	protected View createLeftView() {
		View lv = View.inflate(activity, R.layout.alter_deploy_left_layout, null);
		initLeftPanel(lv);
		return lv;
	}

	@Override
	protected View createRightView() {
		View rv = View.inflate(activity, R.layout.alter_deploy_right_layout, null);
		initArmyList(rv);
		initUpperLimit(rv);
		bindShowDeployToggle(rv);
		return rv;
	}

	/**
	 * 根据选中将领返回兵种ID
	 */
	protected short findArmyTypeId() {
		// Returns the troop type of the first 19001 entry whose officerId matches the selected
		// officer, or 0 when there is no officer or no match; the result goes to the limit window.
		if (selectedOfficer != null) {
			MarchConfig armyConfig = (MarchConfig) CommandManager.getInstance().getCommand(19001);
			List<ArmyConfigEntry> list = armyConfig.entries;
			for (int i = 0; i < list.size(); i++) {
				ArmyConfigEntry entry = list.get(i);
				if (entry.officerId == selectedOfficer.id) {
					return entry.armyTypeId;
				}
			}
		}
		return 0;
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		View bottom = View.inflate(activity, R.layout.deploy_bottom_layout, null);
		deployButton = (Button) bottom.findViewById(R.id.alter_deploy);
		// The button starts disabled; the loadSelectedOfficer call below runs onSelected again now
		// that the button exists, enabling it when the officer was found.
		deployButton.setEnabled(false);
		
		deployButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// At least one slider must be above 0, otherwise a toast is shown and nothing is
				// sent.
				boolean canDeploy = false;
				for (int i = 0; i < deployArmies.size(); i++) {
					if (deployArmies.get(i).amount > 0) {
						canDeploy = true;
						break;
					}
				}
				// selectedOfficer is non-null here because only onSelected with a non-null officer
				// enables this button.
				if (canDeploy) {
					// 发布提交布阵的指令
					new ChallengeArmyCommand(battleId, deployArmies, selectedOfficer.id, showDeploy)
							.reload();
				} else {
					// 一兵一卒都没有
					MainUi.getInstance().animToast.showToastResource(R.string.send_army_requirement);
				}
			}
		});
		loadSelectedOfficer();
		return bottom;
	}

}

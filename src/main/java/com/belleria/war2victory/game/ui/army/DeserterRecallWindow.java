/*
 * Recall screen for one troop entry, built entirely from the shared command 3011 data. The left
 * pane shows the troop's name, count and icon. The right pane holds a seek bar from 0 to the troop
 * count, whose listener recomputes the gold and gem prices as the value moves. The bottom buttons
 * read the chosen value and, unless the deserter count has reached capacity, open
 * RecallConfirmDialog, which recomputes the same price and sends the request. Gem options appear
 * only when gemRecallState is 0.
 */
package com.belleria.war2victory.game.ui.army;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.army.DeserterArmyInfo;
import com.belleria.war2victory.data.net.army.DeserterData;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 逃兵召回界面
 */
public class DeserterRecallWindow extends DualPaneWindow {

	private TextView armyNameView;
	private TextView armyCountView;
	private TextView neededGoldView;
	private TextView neededGemView;
	private ImageView armyIconView;
	private Button goldRecallButton;
	private Button gemRecallButton;
	private GameSeekBar recallSeekBar;

	// 消耗金币和宝石
	private double goldCost;
	/**
	 * These hold the last prices computed by the seek bar listener and are used only for display;
	 * RecallConfirmDialog works out its own price from the count.
	 */
	private double gemCost;
	/**
	 * S09641 format with two arguments: a price and the matching cap.
	 */
	private final String infoFormat;
	private final DeserterArmyInfo armyInfo; // 逃兵信息

	public DeserterRecallWindow(GameWindow parentWindow) {
		super(GameActivity.instance, parentWindow);

		infoFormat = activity.getString(R.string.S09641);
		armyInfo = (DeserterArmyInfo) CommandManager.getInstance()
				.getCommand(3011);

		setTitle(parentWindow.getTitle());
		setTabIndex(13);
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

		View layout = View.inflate(activity, R.layout.deserter_recall_content_left,
				null);

		armyNameView = (TextView) layout.findViewById(R.id.army_name);
		armyCountView = (TextView) layout.findViewById(R.id.army_count);
		armyIconView = (ImageView) layout.findViewById(R.id.army_icon);

		armyNameView.setText(CommandRegistry.getDetail(
				SessionState.faction, armyInfo.armyType));

		armyCountView.setText(Long.toString(armyInfo.armyCount));

		ImageLoader.showImage(
				TileUtils.keyOf(armyInfo.armyType, SessionState.faction),
				ImageType.army, armyIconView);

		return layout;
	}

	@Override
	protected View createRightView() {

		LinearLayout seekbarLayout;

		View layout = View.inflate(activity,
				R.layout.deserter_recall_content_right, null);

		View gemLayout = layout.findViewById(R.id.gem_recall_layout);

		// 按状态显示或隐藏宝石召回布局
		if (armyInfo.gemRecallState == 0) {
			gemLayout.setVisibility(View.VISIBLE);
		} else {
			gemLayout.setVisibility(View.GONE);
		}

		neededGoldView = (TextView) layout.findViewById(R.id.army_needgold);
		neededGemView = (TextView) layout.findViewById(R.id.army_needgem);

		// The initial price is shown as 0 because the seek bar starts at 0.
		neededGoldView.setText(String.format(infoFormat, 0,
				armyInfo.goldCap));

		neededGemView.setText(String.format(infoFormat, 0,
				armyInfo.gemCap));

		// 初始化 seekBar
		seekbarLayout = (LinearLayout) layout
				.findViewById(R.id.army_seekbar_layout);

		recallSeekBar = new GameSeekBar(activity,
				new GameSeekBar.SeekBarListener() {
					@Override
					public void onValueChanged(long number) {

						// At 0 nothing is being recalled, so prices read 0 rather than the 100
						// gold and 10 gem minimums the formulas add.
						if (number == 0) {

							recallSeekBar.setRightLabel2Text(Integer
									.toString(0));
							neededGoldView.setText(String.format(
									infoFormat, 0,
									armyInfo.goldCap));
							neededGemView.setText(String.format(
									infoFormat, 0,
									armyInfo.gemCap));
						} else {

							recallSeekBar.setRightLabel2Text(Long
									.toString(number));

							// Gold cost is ceil(power * count * goldRate / rateDivisor / 15) +
							// 100. With armyPower 3, 50 troops and a rate ratio of 1, this is 150
							// / 15 = 10, so 110. It must match RecallConfirmDialog so the
							// confirmed price equals the shown one.
							goldCost = Math.ceil(armyInfo.armyPower
									* number
									* (armyInfo.goldRate * 1.0 / armyInfo.rateDivisor)
									/ 15)
									+ 100;

							// Gem cost grows sublinearly: ceil((power * count / 2500)^0.45 *
							// gemRate / rateDivisor) + 10. So power times count of 2500 with a
							// rate ratio of 1 costs 1 + 10 = 11.
							gemCost = Math
									.ceil(Math
											.pow((armyInfo.armyPower * number / 2500.0),
													0.45)
											* (1.0 * armyInfo.gemRate / armyInfo.rateDivisor))
									+ 10;

							neededGoldView.setText(String.format(
									infoFormat, (int) goldCost,
									armyInfo.goldCap));
							neededGemView.setText(String.format(
									infoFormat, (int) gemCost,
									armyInfo.gemCap));
						}
					}

					@Override
					public void onSeekBarStopped(SeekBar seekBar) {
					}
				}, 0, (int) armyInfo.armyCount);

		// The label starts at 0 to match the seek bar's initial value; onValueChanged keeps it in
		// step afterwards.
		recallSeekBar.setRightLabel2Text(Integer.toString(0));
		// 设置左边的标示文本
		recallSeekBar.setLeftLabel2Text(activity.getResources().getString(R.string.S50044));
		seekbarLayout.addView(recallSeekBar);

		return layout;
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {

		View buttomLayout = LayoutInflater.from(activity).inflate(
				R.layout.deserter_recall_content_buttom, null);

		TextView infoText = (TextView) buttomLayout
				.findViewById(R.id.infotext);
		// Reuses the S09641 format, this time with the player's owned gold and gem.
		infoText.setText(activity.getString(R.string.S09641,
				armyInfo.goldOwned, armyInfo.gemOwned));

		goldRecallButton = (Button) buttomLayout
				.findViewById(R.id.army_gold_recall);

		gemRecallButton = (Button) buttomLayout
				.findViewById(R.id.army_gem_recall);

		goldRecallButton.setOnClickListener(new GoldRecallListener());
		gemRecallButton.setOnClickListener(new GemRecallListener());

		// Same gemRecallState rule as the gem row in createRightView.
		if (armyInfo.gemRecallState == 0) {
			gemRecallButton.setVisibility(View.VISIBLE);
		} else {
			gemRecallButton.setVisibility(View.GONE);
		}
		return buttomLayout;
	}

	/**
	 * 宝石召回监听类
	 * 
	 */
	class GemRecallListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			ButtonSoundPlayer.playButtonSound((byte) 0);

			// Nothing happens at 0. Otherwise the recall is refused with a toast while the
			// deserter count has reached capacity, or else the confirm dialog opens with type 1
			// for gem and the selected count.
			int selectValue = recallSeekBar.getProgress();
			if (selectValue > 0) {
				DeserterData deserterData = (DeserterData) CommandManager
						.getInstance().getCommand(3012);
				if (deserterData.deserterCount >= deserterData.deserterCapacity) {

					MainUi.getInstance().animToast
							.showToastResource(R.string.S50055);
				} else {
					AlertManager.show(activity, new RecallConfirmDialog(
							activity, (byte) 1, selectValue));
				}
			}
		}
	}

	/**
	 * 金币召回监听类
	 * 
	 */
	class GoldRecallListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			ButtonSoundPlayer.playButtonSound((byte) 0);

			// The gold path makes the same checks as the gem listener but passes type 0, which
			// RecallConfirmDialog prices with the gold formula.
			int selectValue = recallSeekBar.getProgress();
			if (selectValue > 0) {
				DeserterData deserterData = (DeserterData) CommandManager
						.getInstance().getCommand(3012);
				if (deserterData.deserterCount >= deserterData.deserterCapacity) {

					MainUi.getInstance().animToast
							.showToastResource(R.string.S50055);
				} else {
					AlertManager.show(activity, new RecallConfirmDialog(
							activity, (byte) 0, selectValue));
				}
			}
		}
	}
}

/*
 * Shows a scrollable breakdown of the army send limit: a base value, a command bonus, and tech,
 * gathering-horn and combination bonuses that are each a percentage of base plus command, ending
 * with their total. The constructor only stores the inputs, and createScrollContent inflates the
 * layout, derives every figure and writes the text. The numbers are therefore fixed when the
 * content is built, and the empty lifecycle hooks never recompute them.
 */
package com.belleria.war2victory.game.ui.army;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;

/**
 * 出征数上限界面
 * 
 */
public class ArmyLimitWindow extends ScrollWindow {

	/**
	 * These are raw inputs: baseArmyCount is scaled by 10000 and commandBonus by 100 before
	 * display, while the three bonus fields are whole percentages.
	 */
	private final int baseArmyCount;
	private final int commandBonus;
	private final int techBonus;
	private final int gatheringHornBonus; // 集结号角
	/**
	 * This field is not final but is only read after the constructor; as a short it is promoted to
	 * int in the percentage arithmetic.
	 */
	private short combinationBonus; // 强化编制

	private TextView gatheringHornView;

	public ArmyLimitWindow(GameWindow parentWindow, int baseArmyCount,
			int commandBonus, int techBonus, int gatheringHornBonus, short combinationBonus) {

		super(GameActivity.instance, parentWindow);
		this.baseArmyCount = baseArmyCount;
		this.commandBonus = commandBonus;
		this.techBonus = techBonus;
		this.gatheringHornBonus = gatheringHornBonus;
		this.combinationBonus = combinationBonus;
		setTitle(R.string.S20120719002);
	}

	/**
	 * Runs the plain constructor, then shows or hides the gathering-horn row; INVISIBLE keeps the
	 * row's space. The toggle only applies if createScrollContent has already assigned
	 * gatheringHornView; otherwise it is skipped.
	 */
	public ArmyLimitWindow(GameWindow parentWindow, int baseArmyCount,
			int commandBonus, int techBonus, int gatheringHornBonus, short combinationBonus,
			boolean isGatheringHornUsed) {

		this(parentWindow, baseArmyCount, commandBonus, techBonus, gatheringHornBonus, combinationBonus);

		if (gatheringHornView != null) {

			if (isGatheringHornUsed) {
				gatheringHornView.setVisibility(View.INVISIBLE);
			} else {
				gatheringHornView.setVisibility(View.VISIBLE);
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

	}

	@Override
	public void onExit() {

	}

	@Override
	public View createScrollContent() {

		ViewGroup content = (ViewGroup) View.inflate(activity,
				R.layout.army_send_uppder_limit_layout, null);

		final TextView baseArmyCountView = (TextView) content
				.findViewById(R.id.txt_hq_army_count); // 基础值
		final TextView commandCountView = (TextView) content
				.findViewById(R.id.txt_command_extra_count); // 统帅加成
		final TextView techExtraView = (TextView) content
				.findViewById(R.id.txt_tech_extra); // 科技加成
		final TextView combinationExtraView = (TextView) content
				.findViewById(R.id.txt_combination_extra); // 强化编制加成

		gatheringHornView = (TextView) content
				.findViewById(R.id.txt_gatheringhorn_extra); // 集结号角加成

		final TextView amountView = (TextView) content
				.findViewById(R.id.txt_amount_army_count); // 总和

		// 各项加成按基础兵力与统帅加成之和的百分比计算
		int baseArmy = baseArmyCount * 10000; // 基础兵力值
		int commandArmyExtra = commandBonus * 100; // 统帅加成值
		int countSum = baseArmy + commandArmyExtra;
		// Integer division truncates here. With baseArmyCount 2 and commandBonus 5 the sum is
		// 20000 + 500 = 20500, so a 10% tech bonus gives 2050 and a 20% horn bonus gives 4100.
		int techExtra = techBonus * countSum / 100; // 科技加成值
		int gatheringHornExtra = gatheringHornBonus * countSum / 100; // 集结号角加成

		// One builder is reused for every label and cleared with delete(0, length) before each
		// use, so each text holds only its own value.
		StringBuilder builder = new StringBuilder();

		baseArmyCountView.setText(builder.append(baseArmy).toString());
		commandCountView.setText(builder.delete(0, builder.length())
				.append(commandArmyExtra).toString());

		techExtraView.setText(builder.delete(0, builder.length())
				.append(techExtra).append(" (").append(techBonus).append("%)")
				.toString());
		gatheringHornView.setText(builder.delete(0, builder.length())
				.append(gatheringHornExtra).append(" (")
				.append(gatheringHornBonus).append("%)").toString());

		int combinationExtra = combinationBonus * countSum / 100; // 强化编制加成

		combinationExtraView.setText(builder.delete(0, builder.length())
				.append(combinationExtra).append(" (")
				.append(combinationBonus).append("%)").toString());

		// The total is the sum plus the three bonuses. Continuing the example with a 5%
		// combination bonus (1025), it is 20500 + 2050 + 4100 + 1025 = 27675.
		amountView.setText(builder.delete(0, builder.length())
				.append(techExtra + combinationExtra + gatheringHornExtra + countSum)
				.append("").toString());

		return content;
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		return null;
	}

}

/*
 * A two-pane dialog where the player picks how many units of one army type to disband, and it
 * sends that request. setArmy must run before the window is shown. It stores the army and the
 * per-unit cost array, and onShow then calls refresh, which reads the army to size the slider and
 * fill the left pane. Each slider move recomputes every refund row, the count label and the button
 * state, and stores the clamped count in dismissCount. The dismiss button asks for confirmation,
 * then sends that count with the army's type id.
 */
package com.belleria.war2victory.game.ui.training;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.military.ArmyInfo;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.status.ArmyDismissRequest;
import com.belleria.war2victory.game.ui.task.reward.TaskRewardRequest;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

public class ArmyDismissDialog extends DualPaneWindow
{
	/**
	 * Per-unit costs in the order food, steel, oil, mineral, nuclear. This order must match
	 * paybackIds in createRightView. The array stays null until setArmy runs, and the slider listener
	 * ignores changes until then.
	 */
	private int[] paybacks;

	private RelativeLayout bottomLayout;
	
	private Button dismissButton;
	
	private ViewGroup rightView;

	private ArmyInfo army;

	private ImageView armyIcon;

	private TextView armyName;

	private TextView armyCount;

	private GameSeekBar seekBar;

	private LinearLayout nucPaybackLayout;
	
	/**
	 * maxCount is the slider's upper bound, taken from army.ownedCount in refresh; it is 0 until
	 * then.
	 */
	private int maxCount, paybackRatio;

	/**
	 * Last clamped slider value; the confirmation callback reads it and narrows it to int.
	 */
	private long dismissCount;

	/**
	 * Type ids up to this value, plus 30 to 33, get the first label in refresh and the first title
	 * in setArmy.
	 */
	private final int limit = 16;

	public ArmyDismissDialog(final Context context, GameWindow parent)
	{
		super(GameActivity.instance, parent);

		setTitle(R.string.S10144);

		getContentView();
		getBottomView();
	}

	private void refresh()
	{
		// The slider runs from 0 to the owned count, so with 25 units owned the player can choose
		// 0 to 25.
		maxCount = army.ownedCount;
		seekBar.setMinMax(0, maxCount);
		
		final String fid = TileUtils.keyOf(army.typeId, SessionState.faction);
		ImageLoader.showImage(fid, ImageType.army, armyIcon);
		armyName.setText(army.name);

		// Each show starts from 0 with the button disabled; only a positive slider value enables
		// it.
		seekBar.setProgress(0);
		
		dismissButton.setEnabled(false);
		
		if (army.typeId <= limit) {
			dismissButton.setText(R.string.S09978);
		} else if (army.typeId >= 30 && army.typeId <= 33) {
			dismissButton.setText(R.string.S09978);
		} else {
			dismissButton.setText(R.string.S10004);
		}

		// The nuclear refund row is shown only for armies that have a nuclear cost.
		if (army.nuclearCost > 0) {
			nucPaybackLayout.setVisibility(View.VISIBLE);
		} else {
			nucPaybackLayout.setVisibility(View.GONE);
		}
		
	}

	public void setArmy(ArmyInfo a)
	{
		army = a;
		
		this.paybacks = new int[] {
			army.foodCost,
			army.steelCost,
			army.oilCost,
			army.mineralCost,
			army.nuclearCost
		};
		
		int stringId = 0;

		if (army.typeId <= limit) {
			stringId = R.string.S10144;
			paybackRatio = 14;
		} else if (a.typeId >= 30 && a.typeId <= 33) {
			stringId = R.string.S10144;
			paybackRatio = 14;
		} else {
			stringId = R.string.S10004;
			paybackRatio = 7;
		}
		
		setTitle(stringId);
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onEnter()
	{

	}

	@Override
	public void onShow()
	{
		refresh();
	}

	@Override
	public void onExit()
	{

	}

	@Override
	protected View createLeftView()
	{
		ViewGroup leftView = (ViewGroup) View.inflate(activity, R.layout.military_factory_army_dismiss_dialog_left_new, null);

		armyIcon = (ImageView) leftView.findViewById(R.id.img_army_icon);
		armyName = (TextView) leftView.findViewById(R.id.army_name);
		armyCount = (TextView) leftView.findViewById(R.id.army_count);
		
		// dismissCount is still 0 when the pane is first built, so the label starts as "x0".
		armyCount.setText("x" + UiDrawUtil.formatThousands(dismissCount));

		return leftView;
	}

	@Override
	protected View createRightView()
	{
		rightView = (ViewGroup) View.inflate(activity, R.layout.military_factory_army_dismiss_dialog_right_new, null);
		
		final int[] paybackIds = new int[] {
			R.id.gain_payback,
			R.id.steel_payback,
			R.id.oil_payback,
			R.id.mineral_payback,
			R.id.nuc_payback
		};

		seekBar = (GameSeekBar) rightView.findViewById(R.id.army_dissmiss_seekbar_layout);

		seekBar.clearInputMarginRight();
		// maxCount is still 0 here; refresh sets the real range once the army is known.
		seekBar.setMinMax(0, maxCount);
		seekBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener()
		{
			@Override
			public void onSeekBarStopped(SeekBar seekBar)
			{

			}

			@Override
			public void onValueChanged(long progress)
			{
				if (paybacks == null) {
					return;
				}

				// Clamps the value to the owned count; for example, progress 40 with maxCount 25
				// gives 25.
				final long count = (progress >= maxCount) ? maxCount : progress;

				for (int i = 0; i < paybacks.length; ++i) {

					// Rows are looked up by the same index as paybacks. For example, a food cost
					// of 120 with count 5 shows 120*5*3/10 = 180. The multiply is done in long,
					// and the division truncates.
					final TextView field = (TextView) rightView.findViewById(paybackIds[i]);

					// 30% of the training cost is refunded
					field.setText(Long.toString((long) paybacks[i] * count * 3 / 10));

					// armyCount is assigned in createLeftView, so it is null until that pane has
					// been built.
					if (armyCount != null) {
						armyCount.setText("x" + count);
					}

					// Disbanding is allowed only for a count above zero.
					if (count > 0) {
						dismissButton.setEnabled(true);
					} else {
						dismissButton.setEnabled(false);
					}

				}

				// Stored after the rows are filled, so the confirmation callback sends the count
				// that was last shown.
				dismissCount = count;
				
			}
		});

		nucPaybackLayout = (LinearLayout) rightView.findViewById(R.id.nuc_pay_back_layout);

		return rightView;
	}

	@Override
	public void onHide()
	{

	}

	@Override
	public View createBottomView()
	{
		bottomLayout = (RelativeLayout) View.inflate(activity, R.layout.military_factory_dismiss_bottom, null);

		dismissButton = (Button) bottomLayout.findViewById(R.id.dismiss_sub_button);
		dismissButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener passed here builds and sends the request, so nothing is sent unless
				// the prompt is confirmed.
				DialogUtils.showSimpleDialogResource(R.string.nv01s154, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ButtonSoundPlayer.playButtonSound((byte) 0);

						// The count is narrowed to int, and the request is wrapped together with
						// the army.
						ArmyDismissRequest reqBody = new ArmyDismissRequest((int) dismissCount, army.typeId);
						TaskRewardRequest play = new TaskRewardRequest(reqBody, army);
						play.sendRequest();
					}
				});
			}
		});

		return bottomLayout;
	}
}

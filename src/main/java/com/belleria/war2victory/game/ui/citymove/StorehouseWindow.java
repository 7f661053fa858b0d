/*
 * A storehouse window that shows the storehouse's capacity and lets the player split it into four
 * resource shares, given in percent, using seek bars or a number dialog, then submit the split.
 * The constructor reads StorehouseData once. createRightView builds the bars, loads the stored
 * percents into fields and paints them. Each bar's listener caps its value, recomputes that
 * share's amount and rewrites the free-capacity text from the left pane. The bottom button sends
 * the four current percents through an ExpeditionTask. Listeners write to text views from both
 * panes, so both createLeftView and createRightView must have run before any bar moves.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.building.StorehouseData;
import com.belleria.war2victory.game.actions.city.build.ExpeditionTask;
import com.belleria.war2victory.game.info.expedition.ExpeditionInfo;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.layout.dialog.NumberInputDialog;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class StorehouseWindow extends DualPaneWindow
{
	private TextView						levelText;
	private TextView						capacityText;
	private ImageView						buildingImage;
	private TextView						freeCapacityText;
	private GameSeekBar						foodSeekBar;
	private GameSeekBar						oilSeekBar;
	private GameSeekBar						steelSeekBar;
	private GameSeekBar						mineralSeekBar;

	/**
	 * The ls, sy, gt and xk texts pair with the food, oil, steel and mineral bars in that order;
	 * each pair shows a percent and the matching amount.
	 */
	private TextView						lsProportionText;
	private TextView						lsCapacityText;
	private TextView						syProportionText;
	private TextView						syCapacityText;
	private TextView						gtProportionText;
	private TextView						gtCapacityText;
	private TextView						xkProportionText;
	private TextView						xkCapacityText;

	private ImageView						foodInputButton;
	private ImageView						oilInputButton;
	private ImageView						steelInputButton;
	private ImageView						mineralInputButton;

	/**
	 * The current share of each resource in percent. These fields are set by loadAllocations,
	 * overwritten by each listener and read by the change button.
	 */
	private int								foodPercent;
	private int								oilPercent;
	private int								steelPercent;
	private int								mineralPercent;
	/**
	 * Divisor for every amount and the total the listeners cap against. It matches the 0 to 100
	 * range given to each GameSeekBar.
	 */
	private final int						maxPercent	= 100;

	/**
	 * Amount held by each share, derived as capacity times percent over 100. The free-capacity
	 * text subtracts all four from capacity.
	 */
	private long							lsAmount;
	private long							syAmount;
	private long							gtAmount;
	private long							xkAmount;

	private final StorehouseData			storehouseData;

	public StorehouseWindow()
	{
		super(GameActivity.instance, null);
		// Fetched once here, so every pane and listener works from the same StorehouseData
		// instance for the life of the window.
		storehouseData = (StorehouseData) CommandManager.getInstance().getCommand(2014);
		final String m_title = activity.getString(R.string.S10208);
		final int level = RequirementChecker.getCurrentLevel();
		// The current level from RequirementChecker is formatted into the title suffix.
		final String section = String.format(activity.getString(R.string.S09988), level);
		setTitle(m_title + section);
		setTabIndex(12);
	}

	/**
	 * Copies the server percents into the fields and derives each amount by integer division,
	 * which truncates. For example, with capacity 999 and food 33, 999 * 33 = 32967 and 32967 /
	 * 100 = 329.
	 */
	private void loadAllocations()
	{
		foodPercent = storehouseData.food;
		oilPercent = storehouseData.oil;
		steelPercent = storehouseData.steel;
		mineralPercent = storehouseData.mineral;

		lsAmount = storehouseData.capacity * foodPercent / maxPercent;
		syAmount = storehouseData.capacity * oilPercent / maxPercent;
		gtAmount = storehouseData.capacity * steelPercent / maxPercent;
		xkAmount = storehouseData.capacity * mineralPercent / maxPercent;
	}

	/**
	 * Writes the cached percents and amounts into the texts and bars. All of them must already be
	 * assigned by createRightView.
	 */
	private void refreshViews()
	{
		lsCapacityText.setText(UiDrawUtil.formatThousands(lsAmount));
		syCapacityText.setText(UiDrawUtil.formatThousands(syAmount));
		gtCapacityText.setText(UiDrawUtil.formatThousands(gtAmount));
		xkCapacityText.setText(UiDrawUtil.formatThousands(xkAmount));

		lsProportionText.setText(foodPercent + "%");
		syProportionText.setText(oilPercent + "%");
		gtProportionText.setText(steelPercent + "%");
		xkProportionText.setText(mineralPercent + "%");

		foodSeekBar.setProgress(foodPercent);
		oilSeekBar.setProgress(oilPercent);
		steelSeekBar.setProgress(steelPercent);
		mineralSeekBar.setProgress(mineralPercent);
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
	}

	@Override
	public void onExit()
	{

	}

	@Override
	protected View createLeftView()
	{
		final ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.storehouse_layout_left, null);

		levelText = (TextView) view.findViewById(R.id.storehouse_level);
		capacityText = (TextView) view.findViewById(R.id.storehouse_capacity);
		freeCapacityText = (TextView) view.findViewById(R.id.storehouse_free_capacity);
		buildingImage = (ImageView) view.findViewById(R.id.building_image);
		// The level text comes from the world page manager's building level for 12, a different
		// source from the level in the title.
		final int storagehouseLevel = GameActivity.instance.getWorldData().getPageManager().getBuildingLevel(12);
		levelText.setText(Integer.toString(storagehouseLevel));
		capacityText.setText(UiDrawUtil.formatThousands(storehouseData.capacity));
		// Free capacity is capacity minus the four amount fields as they stand now. Those are
		// filled by loadAllocations in createRightView; before that they are still zero, and the
		// full capacity would show.
		freeCapacityText.setText(UiDrawUtil.formatThousands(storehouseData.capacity - lsAmount - syAmount - gtAmount
				- xkAmount));
		buildingImage.setImageBitmap(UiDrawUtil.loadBuildingBitmap(12));
		return view;
	}

	@Override
	protected View createRightView()
	{
		// Each bar gets the range 0 to 100 and its own listener. The bars are built before the
		// layout so they can be added to the placeholder LinearLayouts below.
		foodSeekBar = new GameSeekBar(activity, new FoodProgressListener(), 0, 100);
		oilSeekBar = new GameSeekBar(activity, new OilProgressListener(), 0, 100);
		steelSeekBar = new GameSeekBar(activity, new SteelProgressListener(), 0, 100);
		mineralSeekBar = new GameSeekBar(activity, new MineralProgressListener(), 0, 100);

		foodSeekBar.setMinMaxVisible(false);
		oilSeekBar.setMinMaxVisible(false);
		steelSeekBar.setMinMaxVisible(false);
		mineralSeekBar.setMinMaxVisible(false);

		foodSeekBar.setInputHide();
		oilSeekBar.setInputHide();
		steelSeekBar.setInputHide();
		mineralSeekBar.setInputHide();

		final ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.storehouse_layout_right, null);

		lsCapacityText = (TextView) view.findViewById(R.id.storehouse_capacity_ls);
		lsProportionText = (TextView) view.findViewById(R.id.storehouse_proportion_ls);
		syCapacityText = (TextView) view.findViewById(R.id.storehouse_capacity_sy);
		syProportionText = (TextView) view.findViewById(R.id.storehouse_proportion_sy);
		gtCapacityText = (TextView) view.findViewById(R.id.storehouse_capacity_gt);
		gtProportionText = (TextView) view.findViewById(R.id.storehouse_proportion_gt);
		xkCapacityText = (TextView) view.findViewById(R.id.storehouse_capacity_xk);
		xkProportionText = (TextView) view.findViewById(R.id.storehouse_proportion_xk);

		foodInputButton = (ImageView) view.findViewById(R.id.input_button_food);
		oilInputButton = (ImageView) view.findViewById(R.id.input_button_oil);
		steelInputButton = (ImageView) view.findViewById(R.id.input_button_steel);
		mineralInputButton = (ImageView) view.findViewById(R.id.input_button_mineral);

		final LinearLayout progressLs = (LinearLayout) view.findViewById(R.id.storehouse_seekbar_ls);
		final LinearLayout progressSy = (LinearLayout) view.findViewById(R.id.storehouse_seekbar_sy);
		final LinearLayout progressGt = (LinearLayout) view.findViewById(R.id.storehouse_seekbar_gt);
		final LinearLayout progressXk = (LinearLayout) view.findViewById(R.id.storehouse_seekbar_xk);

		progressLs.addView(foodSeekBar);
		progressSy.addView(oilSeekBar);
		progressGt.addView(steelSeekBar);
		progressXk.addView(mineralSeekBar);

		foodInputButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 1);
				// Each input button opens a number dialog whose result drives the matching bar.
				// The four handlers differ only in which bar they set.
				AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.ErrorCallback() {
					@Override
					public void onResult(String strval)
					{
						// The text is trimmed before parsing. Any parse failure, such as empty or
						// non-digit text, lands in the catch block and sets the bar to getMax().
						String p = strval.trim();

						try
						{
							final int value = Integer.parseInt(p);
							foodSeekBar.setProgress(value);

						}
						catch (Exception e)
						{
							foodSeekBar.setProgress(foodSeekBar.getMax());
						}
					}
				}));
			}
		});
		oilInputButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 1);
				AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.ErrorCallback() {
					@Override
					public void onResult(String strval)
					{
						String p = strval.trim();

						try
						{
							final int value = Integer.parseInt(p);
							oilSeekBar.setProgress(value);

						}
						catch (Exception e)
						{
							oilSeekBar.setProgress(oilSeekBar.getMax());
						}
					}
				}));
			}
		});
		steelInputButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 1);
				AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.ErrorCallback() {
					@Override
					public void onResult(String strval)
					{
						String p = strval.trim();

						try
						{
							final int value = Integer.parseInt(p);
							steelSeekBar.setProgress(value);

						}
						catch (Exception e)
						{
							steelSeekBar.setProgress(steelSeekBar.getMax());
						}
					}
				}));
			}
		});
		mineralInputButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 1);
				AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.ErrorCallback() {
					@Override
					public void onResult(String strval)
					{
						String p = strval.trim();

						try
						{
							final int value = Integer.parseInt(p);
							mineralSeekBar.setProgress(value);

						}
						catch (Exception e)
						{
							mineralSeekBar.setProgress(mineralSeekBar.getMax());
						}
					}
				}));
			}
		});

		// Order matters here. refreshViews reads the fields that loadAllocations fills and writes
		// to the views looked up above, so both calls come last.
		loadAllocations();
		refreshViews();

		return view;
	}

	@Override
	public void onHide()
	{

	}

	@Override
	public View createBottomView()
	{
		final ViewGroup bottomView = (ViewGroup) View.inflate(activity, R.layout.storehouse_bottom, null);
		final Button changeButton = (Button) bottomView.findViewById(R.id.change_button);
		changeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				final ExpeditionInfo info = new ExpeditionInfo();
				// A negative percent is sent as 0. Values from 0 to 100 fit a byte unchanged
				// before being passed to ExpeditionTask.
				info.food = (byte) (foodPercent < 0 ? 0 : foodPercent);
				info.oil = (byte) (oilPercent < 0 ? 0 : oilPercent);
				info.steel = (byte) (steelPercent < 0 ? 0 : steelPercent);
				info.mineral = (byte) (mineralPercent < 0 ? 0 : mineralPercent);
				// Sends the percents held in the fields at click time, which include any bar
				// changes not yet submitted.
				new ExpeditionTask(info).sendRequest();
			}
		});
		return bottomView;
	}

	// Each listener caps its share so the four shares never exceed 100%.
	class FoodProgressListener implements GameSeekBar.SeekBarListener
	{

		@Override
		public void onValueChanged(long progressValue)
		{
			// The cap is 100 minus the other three shares. For example, with oil 20, steel 30 and
			// mineral 10, a food value of 60 is pulled back to 40, and the bar is moved to match.
			if (progressValue > (maxPercent - oilPercent - steelPercent - mineralPercent))
			{
				progressValue = maxPercent - oilPercent - steelPercent - mineralPercent;
				foodSeekBar.setProgress((int) progressValue);
			}
			lsProportionText.setText(progressValue + "%");
			// Amounts use the literal 100, the same value as maxPercent. With capacity 10,000 and
			// food at 40, lsAmount becomes 4,000.
			lsAmount = (int) (storehouseData.capacity * progressValue / 100);
			lsCapacityText.setText(UiDrawUtil.formatThousands(lsAmount));
			// foodPercent is stored only after the cap, so the other listeners always cap against
			// an already limited value.
			foodPercent = (int) progressValue;
			// Continuing the example with oil 2,000, steel 3,000 and mineral 1,000, free capacity
			// is 10,000 - 4,000 - 2,000 - 3,000 - 1,000 = 0.
			freeCapacityText.setText(UiDrawUtil.formatThousands(storehouseData.capacity - lsAmount - syAmount
					- gtAmount - xkAmount));
		}

		@Override
		public void onSeekBarStopped(SeekBar seekBar)
		{

		}

	}

	class OilProgressListener implements GameSeekBar.SeekBarListener
	{

		@Override
		public void onValueChanged(long progressValue)
		{
			// Same cap as the food listener, computed from food, steel and mineral. For example,
			// with food 50, steel 30 and mineral 0, oil is held at 20.
			if (progressValue > (maxPercent - foodPercent - steelPercent - mineralPercent))
			{
				progressValue = maxPercent - foodPercent - steelPercent - mineralPercent;
				oilSeekBar.setProgress((int) progressValue);
			}
			syProportionText.setText(progressValue + "%");
			syAmount = (int) (storehouseData.capacity * progressValue / 100);
			syCapacityText.setText(UiDrawUtil.formatThousands(syAmount));
			oilPercent = (int) progressValue;
			freeCapacityText.setText(UiDrawUtil.formatThousands(storehouseData.capacity - lsAmount - syAmount
					- gtAmount - xkAmount));
		}

		@Override
		public void onSeekBarStopped(SeekBar seekBar)
		{

		}

	}

	class SteelProgressListener implements GameSeekBar.SeekBarListener
	{

		@Override
		public void onValueChanged(long progressValue)
		{
			// Caps steel at 100 minus food, oil and mineral, then recomputes gtAmount and the free
			// capacity in the same way as the food listener.
			if (progressValue > (maxPercent - foodPercent - oilPercent - mineralPercent))
			{
				progressValue = maxPercent - foodPercent - oilPercent - mineralPercent;
				steelSeekBar.setProgress((int) progressValue);
			}
			gtProportionText.setText(progressValue + "%");
			gtAmount = (int) (storehouseData.capacity * progressValue / 100);
			gtCapacityText.setText(UiDrawUtil.formatThousands(gtAmount));
			steelPercent = (int) progressValue;
			freeCapacityText.setText(UiDrawUtil.formatThousands(storehouseData.capacity - lsAmount - syAmount
					- gtAmount - xkAmount));
		}

		@Override
		public void onSeekBarStopped(SeekBar seekBar)
		{

		}

	}

	class MineralProgressListener implements GameSeekBar.SeekBarListener
	{

		@Override
		public void onValueChanged(long progressValue)
		{
			// Caps mineral at 100 minus food, steel and oil. With all three at 0, the full range
			// up to 100 is allowed.
			if (progressValue > (maxPercent - foodPercent - steelPercent - oilPercent))
			{
				progressValue = maxPercent - foodPercent - steelPercent - oilPercent;
				mineralSeekBar.setProgress((int) progressValue);
			}
			xkProportionText.setText(progressValue + "%");
			xkAmount = (int) (storehouseData.capacity * progressValue / 100);
			xkCapacityText.setText(UiDrawUtil.formatThousands(xkAmount));
			mineralPercent = (int) progressValue;
			freeCapacityText.setText(UiDrawUtil.formatThousands(storehouseData.capacity - lsAmount - syAmount
					- gtAmount - xkAmount));
		}

		@Override
		public void onSeekBarStopped(SeekBar seekBar)
		{
		}
	}
}

/*
 * A two-pane dialog for training units of one army type in a given building. The constructor picks
 * the title and the starting speed-up flag from the building type. onShow recomputes the largest
 * affordable count, sets the slider range, and fills the army details, attribute totals and
 * condition list. Slider changes update trainCount, the time and population labels and the
 * adapter's multiplier. The training button or startTraining builds a TrainingCommand from
 * trainCount and speedUp and sends it through the sender the request factory creates for code 6.
 * The dismiss button opens an ArmyDismissDialog for the same army.
 */
package com.belleria.war2victory.game.ui.training;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.military.ArmyInfo;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.logic.request.TrainingCommand;
import com.belleria.war2victory.game.status.CityInfo;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.status.TrainingRequest;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class ArmyTrainingDialog extends DualPaneWindow
{
	public Building building;

	private final ResourceManager resources = ResourceManager.getInstance();
	
	private CityInfo city;

	private ArmyInfo army;

	private ViewGroup rightView;

	private ImageView armyIcon;

	private TextView armyName, armyCount, trainingTitle, trainingTime, idlePopulation, cityDefenseSpace;

	private TextView[] attributeViews;

	private LinearLayout averageLayout;

	private TextView averageInfo;

	private ListView conditionList;

	private GameSeekBar seekBar;

	private Button trainingButton, dismissButton;

	private ConditionsAdapter adapter;

	private CheckBox speedUpSwitch;

	private SharedPreferences preferences;

	private boolean speedUp;

	/**
	 * trainCount starts at 1 to match the slider's starting minimum. trainCost holds the total
	 * training time for the chosen count.
	 */
	private long maxCount, trainCost, trainCount = 1;

	private TrainingCommand trainingCommand;

	public ArmyTrainingDialog(GameWindow parent, Building building, CityInfo city, ArmyInfo army)
	{
		super(GameActivity.instance, parent);

		this.building = building;
		this.city = city;
		this.army = army;
		
		this.adapter = new ConditionsAdapter(this);

		// The "setting" preferences store the speed-up choice under key "20"; the checkbox
		// listener writes it back.
		this.preferences = GameActivity.instance.getSharedPreferences("setting", Context.MODE_PRIVATE);

		int stringId = 0;

		// Only building types 14 and 25 restore the saved speed-up choice; every other type starts
		// with it off.
		if (building.state.type == 14 || building.state.type == 25) {
			stringId = R.string.S10210;
			speedUp = preferences.getBoolean("20", false);
		} else {
			stringId = R.string.S10203;
			speedUp = false;
		}

		// The title is the text plus the building level in brackets, for example "<title>(<lv>3)".
		setTitle(activity.getText(stringId) + "(" + activity.getString(R.string.lv) + building.state.level + ")");

		resources.refresh();

		getContentView();
		getBottomView();
	}

	private void submitTraining()
	{
		final long soldId = building.state.id;
		// The building's state id and the army type are sent together with the count, which is
		// narrowed to int.
		final TrainingRequest reqBody = new TrainingRequest(soldId, army.typeId, (int) trainCount);
		
		trainingCommand = new TrainingCommand();
		trainingCommand.request = reqBody;
		// The parent must be a MilitaryFactoryWindow, or this cast throws ClassCastException.
		trainingCommand.window = (MilitaryFactoryWindow) getParent();
		trainingCommand.building = building;

		// Mode 3 is used without speed-up and mode 83 with it.
		if (!speedUp) {
			trainingCommand.mode = 3;
		} else {
			trainingCommand.mode = 83;
		}

		// trainingCommand must be fully set before dispatch, because dispatch sends whatever the
		// field holds.
		final RequestSender sender = RequestFactory.getInstance().create(6);
		
		dispatch(sender);
	}
	
	private void updateButtons() {
		// Dismissing is offered only when at least one unit is owned.
		if (army.ownedCount <= 0) {
			dismissButton.setEnabled(false);
		} else {
			dismissButton.setEnabled(true);
		}
		
		// Building type 7 uses its own pair of button labels, matching the title choice in
		// refresh.
		if (building.state.type == 7) {
			trainingButton.setText(R.string.S10000);
			dismissButton.setText(R.string.S10004);
		} else {
			trainingButton.setText(R.string.S10734);
			dismissButton.setText(R.string.S10736);
		}
	}

	private void refresh()
	{
		computeMaxCount();

		int titleResId = 0;
		
		if (building.state.type == 7) {
			titleResId = R.string.S10000;
		} else {
			titleResId = R.string.S10734;
		}
		
		trainingTitle.setText(titleResId);

		// No units can be trained while the city is unavailable or busy. Otherwise, with maxCount
		// 12 the slider runs from 1 to 12.
		int count = (int) ((city.available && !city.busy) ? maxCount : 0);
		
		if (count <= 0) {
			seekBar.setMinMax(0, 0);
			trainingButton.setEnabled(false);
		} else {
			seekBar.setMinMax(1, count);
			trainingButton.setEnabled(true);
		}

		seekBar.setProgress(0);

		final String fid = TileUtils.keyOf(army.typeId, SessionState.faction);
		ImageLoader.showImage(fid, ImageType.army, armyIcon);
		armyName.setText(army.name);
		armyCount.setText("x" + UiDrawUtil.formatThousands((long) army.ownedCount));
		trainingTime.setText(UiDrawUtil.formatDuration(1l * army.trainTime));
		speedUpSwitch.setChecked(speedUp);
		// Shows the army's population multiplied by the slider's current value.
		idlePopulation.setText(String.valueOf(army.population * seekBar.getProgress()));
		
		updateAttributes();

		// Types 14 and 25 swap the space label and show the average section; other types hide it.
		if (building.state.type == 14 || building.state.type == 25) {
			cityDefenseSpace.setText(R.string.S10754);
			averageLayout.setVisibility(View.VISIBLE);
			averageInfo.setVisibility(View.VISIBLE);
		} else {
			cityDefenseSpace.setText(R.string.S09953);
			averageLayout.setVisibility(View.GONE);
			averageInfo.setVisibility(View.GONE);
		}
		
		// The adapter is given the current army and city on every show, then attached to the list.
		adapter.setSource(army, city);
		conditionList.setAdapter(adapter);
		
		refreshAdapter();
	}
	
	/**
	 * The order of source must match the id order in createRightView, because views are filled by
	 * index.
	 */
	private void updateAttributes() {
		int[] source = {
			army.life,
			army.airAttack,
			army.landAttack,
			army.seaAttack,
			army.fortAttack,
			army.defense,
			army.range,
			army.speed,
			army.burden,
			army.foodSalary,
			army.oilSalary,
			army.population,
			army.fighting
		};

		// A count of zero or less shows the per-unit values. Otherwise each value is multiplied,
		// so life 200 with trainCount 5 shows formatThousands(1000).
		if (trainCount <= 0) {
			for (int i = 0; i < source.length; ++i) {
				attributeViews[i].setText(UiDrawUtil.formatThousands((long) source[i]));
			}

			return ;
		}
		
		for (int i = 0; i < source.length; ++i) {
			attributeViews[i].setText(UiDrawUtil.formatThousands(source[i] * trainCount));
			attributeViews[i].invalidate();
		}
	}
	
	// the largest count the available resources, nuclear stock and population allow
	private void computeMaxCount() {
		// Starts at Integer.MAX_VALUE and is lowered by each nonzero cost. For example, 1000 food
		// at cost 30 gives 33, and 500 steel at cost 20 gives 25, so the limit is 25. A cost of
		// zero sets no limit.
		maxCount = Integer.MAX_VALUE;

		if (army.foodCost != 0) {
			maxCount = resources.getCurrent(0) / army.foodCost;	
		}

		if (army.steelCost != 0) {
			long count = resources.getCurrent(1) / army.steelCost;
			maxCount = (maxCount < count) ? maxCount : count;
		}

		if (army.oilCost != 0) {
			long count = resources.getCurrent(2) / army.oilCost;
			maxCount = (maxCount < count) ? maxCount : count;
		}

		if (army.mineralCost != 0) {
			long count = resources.getCurrent(3) / army.mineralCost;
			maxCount = (maxCount < count) ? maxCount : count;
		}
		
		// The nuclear stock comes from the city data of command 1005; the population limit uses
		// getAvailable(5).
		CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);

		if (army.nuclearCost != 0) {
			long count = cityData.nuclear / army.nuclearCost;
			maxCount = (maxCount < count) ? maxCount : count;
		}
		
		if (army.population != 0) {
			long count = resources.getAvailable(5) / army.population;
			maxCount = (maxCount < count) ? maxCount : count;
		}
	}

	private void refreshAdapter() {
		ConditionsAdapter adapter = (ConditionsAdapter) conditionList.getAdapter();
	}
	
	public void dispatch(final RequestSender sender) {
		
		sender.send(trainingCommand);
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
		updateButtons();
	}

	@Override
	public void onExit()
	{

	}

	@Override
	protected View createLeftView()
	{
		View leftView3 = View.inflate(activity, R.layout.military_factory_army_sub_dialog_left_new, null);

		armyIcon = (ImageView) leftView3.findViewById(R.id.army_image);
		armyName = (TextView) leftView3.findViewById(R.id.army_name);
		armyCount = (TextView) leftView3.findViewById(R.id.army_count);

		return leftView3;
	}

	@Override
	protected View createRightView()
	{
		rightView = (ViewGroup) View.inflate(activity, R.layout.military_factory_army_sub_dialog_right_new, null);

		trainingTitle = (TextView) rightView.findViewById(R.id.training_title);
		trainingTime = (TextView) rightView.findViewById(R.id.army_training_time);
		TextView idleTrainingNum = (TextView) rightView.findViewById(R.id.idle_training_num);
		idlePopulation = (TextView) rightView.findViewById(R.id.idle_population);

		// Starts at "1" to match trainCount's starting value.
		idleTrainingNum.setText("1");

		seekBar = (GameSeekBar) rightView.findViewById(R.id.seekBar);

		seekBar.clearInputMarginRight();
		seekBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener()
		{
			@Override
			public void onSeekBarStopped(SeekBar seekBar)
			{
				
			}

			@Override
			public void onValueChanged(long progress)
			{
				// Slider changes before an army is set are ignored.
				if (army == null) {
					return;
				}

				idleTrainingNum.setText(UiDrawUtil.formatThousands(progress));

				// Total time is the per-unit time times the count, so trainTime 60 with progress 4
				// gives 240, formatted as a duration.
				trainCost = army.trainTime * progress;
				trainingTime.setText(UiDrawUtil.formatDuration(trainCost));

				idlePopulation.setText(Long.toString(army.population * progress));
				
				trainCount = progress;
				
				adapter.setMultiplier(trainCount);
			}
		});

		// A placeholder range of 1 to 1; refresh sets the real range on each show.
		seekBar.setMinMax(1, 1);

		speedUpSwitch = (CheckBox) rightView.findViewById(R.id.training_speed_up_switch);
		// Each toggle updates speedUp and saves it under "20"; commit writes it at once.
		speedUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked)
			{
				speedUp = isChecked;

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("20", isChecked);
				editor.commit();
			}
		});

		speedUpSwitch.setChecked(speedUp);

		averageLayout = (LinearLayout) rightView.findViewById(R.id.training_average_layout);
		averageInfo = (TextView) rightView.findViewById(R.id.training_average_info);
		conditionList = (ListView) rightView.findViewById(R.id.panel_conditons_list);
		conditionList.setDividerHeight(0);
		conditionList.setEnabled(false);
	
		// The order here must match source in updateAttributes, since views are filled by index.
		final int[] is = new int[] {
			R.id.attribute_life,
			R.id.attribute_airattack,
			R.id.attribute_landattack,
			R.id.attribute_seeattack,
			R.id.attribute_fortattack,
			R.id.attribute_defense,
			R.id.attribute_range,
			R.id.attribute_speed,
			R.id.attribute_burden,
			R.id.attribute_salaryfood,
			R.id.attribute_salaryoil,
			R.id.attribute_occupiedpeople,
			R.id.attribute_fighting
		};
		
		attributeViews = new TextView[is.length];
		
		for (int i = 0; i < attributeViews.length; ++i) {
			attributeViews[i] = (TextView) rightView.findViewById(is[i]);
		}
	
		cityDefenseSpace = (TextView) rightView.findViewById(R.id.city_defense_space);
		
		return rightView;
	}

	public Button getTrainingButton() {
		return trainingButton;
	}
	
	public void startTraining() {
		submitTraining();
	}
	
	@Override
	public void onHide()
	{
		
	}

	@Override
	public View createBottomView()
	{
		View bottomLayout = View.inflate(activity, R.layout.military_factory_training_bottom, null);

		dismissButton = (Button) bottomLayout.findViewById(R.id.dismiss_button);
		dismissButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);

				// setArmy runs before showWindow, as ArmyDismissDialog needs its army before
				// onShow.
				ArmyDismissDialog sub = new ArmyDismissDialog(activity, ArmyTrainingDialog.this);
				sub.setArmy(army);
				activity.windowManager.showWindow(sub);
			}
		});

		trainingButton = (Button) bottomLayout.findViewById(R.id.training_button);
		trainingButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				submitTraining();
			}
		});

		return bottomLayout;
	}
}

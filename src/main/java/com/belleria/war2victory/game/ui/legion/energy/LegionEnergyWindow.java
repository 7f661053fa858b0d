/*
 * Shows the legion energy building with a countdown that closes the window when time runs out. The
 * constructor keeps the building info and the 14011 config command and registers for ENERGY_TICK
 * events. createContentView fills the panes and calls refresh once. Each tick then reaches update,
 * which takes 1000 ms off the local countdown and calls refresh again. onHide removes the
 * observer, so ticks stop once the window is hidden.
 */
package com.belleria.war2victory.game.ui.legion.energy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.legion.LegionBuildingListCmd;
import com.belleria.war2victory.data.net.legion.LegionBuildingListCmd.BuildingInfo;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class LegionEnergyWindow extends DualPaneWindow implements Observer {
	private final BuildingInfo energyInfo;
	private final LegionBuildingListCmd energyConfig;
	/**
	 * Local countdown in milliseconds. It starts from the constructor's leftTime, drops by 1000
	 * per tick and can go below zero.
	 */
	private long leftMillis;
	private TextView stateText;
	private TextView leftTimeText;

	public LegionEnergyWindow(BuildingInfo energyInfo, final long leftTime) {
		super(GameActivity.instance, null);
		this.energyInfo = energyInfo;
		energyConfig = (LegionBuildingListCmd) CommandManager.getInstance()
				.getCommand(14011);
		leftMillis = leftTime;
		setTitle(R.string.S09460);
		EventCenter.getInstance().register(EventType.ENERGY_TICK, this);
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
	public void onHide() {
		EventCenter.getInstance().deleteObserver(this);
	}

	@Override
	protected View createLeftView() {
		final View view = View.inflate(activity,
				R.layout.legion_energy_left_layout, null);
		return view;
	}

	@Override
	protected View createRightView() {
		final View view = View.inflate(activity, R.layout.legion_energy_layout,
				null);
		return view;
	}

	/**
	 * stateText and leftTimeText are assigned in createContentView, so refresh must not run before
	 * that.
	 */
	public void refresh() {
		// Only state 1 changes the state label. Any other state leaves the text the layout
		// supplies.
		if (energyInfo.state == 1) {
			stateText.setText(R.string.S50379);
		}
		final String formatElapsed = UiDrawUtil.formatElapsed(leftMillis);
		leftTimeText.setText(formatElapsed);

		// Closing depends on energyInfo.timeLeft as well as on the local leftMillis countdown.
		if (energyInfo.timeLeft <= 0 || leftMillis <= 0) {
			// Example: with leftMillis at 2500, two ticks bring it to 500 and the third to -500,
			// and that refresh closes the window.
			windowController.close();
		}
	}

	@Override
	public View createContentView() {
		final View layout = super.createContentView();

		final ImageView icon = (ImageView) layout
				.findViewById(R.id.legion_energy_icon);
		icon.setImageBitmap(ImageLoader.loadResource(R.drawable.g_cny));

		stateText = (TextView) layout.findViewById(R.id.legion_energy_state);
		leftTimeText = (TextView) layout
				.findViewById(R.id.legion_energy_left_time);

		final TextView des = (TextView) layout
				.findViewById(R.id.legion_energy_des);
		// The config text holds literal backslash-n pairs, which are turned into real line breaks
		// before display.
		des.setText(energyConfig.desc.replace("\\n", "\n"));

		final TextView des2 = (TextView) layout
				.findViewById(R.id.legion_energy_des2);
		des2.setText(energyConfig.desc2.replace("\\n", "\n"));

		refresh();

		return layout;
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void update(Observable observable, Object data) {
		// called once per second by the tick event
		leftMillis -= 1000;
		refresh();
	}
}

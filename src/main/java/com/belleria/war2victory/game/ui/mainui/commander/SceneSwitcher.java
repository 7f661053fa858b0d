/*
 * Drives the two groups of scene buttons. updateSelection sets the current mode, shows that mode's
 * buttons, hides the other group and checks the selected one. A click acts only for a button in
 * the current mode. It closes all windows and opens the scene only if the saved scene type
 * differs, then updates the checked marks either way. The wilderness button sends command 14008
 * behind a loading screen, and onCmmandFinished hides the loading screen and opens the city it
 * returns.
 */
package com.belleria.war2victory.game.ui.mainui.commander;

import android.view.View;
import android.view.ViewGroup;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.game.building.BuildingDataLoader;
import com.belleria.war2victory.game.building.LegionBuildingHandler;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.layout.view.SceneButtonItem;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * Scene buttons in two groups. Mode 0 shows military (0), resource zone (1) and map (2); mode 1
 * shows wilderness (6) and capital (5). These numbers are compared with
 * getSavedWindowState().getSceneType() on click.
 */
public class SceneSwitcher implements View.OnClickListener, CommandListener {
	private GameActivity activity;
	private SceneButtonItem militaryButton;
	private SceneButtonItem reszoneButton;
	private SceneButtonItem mapButton;

	private SceneButtonItem wildernessButton;
	private SceneButtonItem capitalButton;
	private int currentMode = 0;
	private boolean sceneSwitchEnabled = true;

	public SceneSwitcher(ViewGroup view, GameActivity activity) {
		this.activity = activity;
		militaryButton = (SceneButtonItem)view.findViewById(R.id.change_scene_button_military);
		militaryButton.setSceneType(0);
		militaryButton.setOnClickListener(this);

		reszoneButton = (SceneButtonItem)view.findViewById(R.id.change_scene_button_reszone);
		reszoneButton.setSceneType(1);
		reszoneButton.setOnClickListener(this);

		mapButton = (SceneButtonItem)view.findViewById(R.id.change_scene_button_map);
		mapButton.setSceneType(2);
		mapButton.setOnClickListener(this);

		wildernessButton = (SceneButtonItem)view.findViewById(R.id.change_scene_button_wilderness);
		wildernessButton.setSceneType(6);
		wildernessButton.setOnClickListener(this);

		capitalButton = (SceneButtonItem)view.findViewById(R.id.change_scene_button_capital);
		capitalButton.setSceneType(5);
		capitalButton.setOnClickListener(this);
	}

	/**
	 * Returns null for any scene type without a button.
	 */
	public View getButton(int sceneType) {
		View button = null;
		switch (sceneType) {
		case 0:
			button = militaryButton;
			break;
		case 1:
			button = reszoneButton;
			break;
		case 2:
			button = mapButton;
			break;
		case 6:
			button = wildernessButton;
			break;
		case 5:
			button = capitalButton;
			break;
		}
		return button;
	}

	/**
	 * Also turns scene switching back on. A sceneType other than 0 or 1 sets currentMode but
	 * changes no button, and onClick then ignores every click.
	 */
	public void updateSelection(int sceneType, int selectedButtonType) {
		setSceneSwitchEnabled(true);
		currentMode = sceneType;
		switch (sceneType) {
		case 0:
			wildernessButton.setVisibility(View.GONE);
			capitalButton.setVisibility(View.GONE);
			militaryButton.setChecked(selectedButtonType == 0);
			reszoneButton.setChecked(selectedButtonType == 1);
			mapButton.setChecked(selectedButtonType == 2);
			militaryButton.setVisibility(View.VISIBLE);
			reszoneButton.setVisibility(View.VISIBLE);
			mapButton.setVisibility(View.VISIBLE);

			break;
		case 1:
			militaryButton.setVisibility(View.GONE);
			reszoneButton.setVisibility(View.GONE);
			mapButton.setVisibility(View.GONE);
			wildernessButton.setChecked(selectedButtonType == 6);
			capitalButton.setChecked(selectedButtonType == 5);
			wildernessButton.setVisibility(View.VISIBLE);
			capitalButton.setVisibility(View.VISIBLE);
			break;

		}

	}

	public void setSceneSwitchEnabled(boolean enable) {
		sceneSwitchEnabled = enable;
	}

	@Override
	public void onClick(View v) {
		ButtonSoundPlayer.playButtonSound((byte) 0);
		switch (currentMode) {
		case 0:
			// Mode 0 clicks are not blocked by sceneSwitchEnabled. Resource zone (type 1) opens
			// showMapView, map (type 2) opens showWorldView and military (type 0) opens
			// showCityView.
			if (v.getId() == reszoneButton.getId()) {
				if (activity.getSavedWindowState().getSceneType() != 1) {
					activity.windowManager.closeAll();

					activity.showMapView();
				}

				militaryButton.setChecked(false);
				reszoneButton.setChecked(true);
				mapButton.setChecked(false);
			} else if(v.getId() == mapButton.getId()) {
				if (activity.getSavedWindowState().getSceneType() != 2) {
					activity.windowManager.closeAll();
					activity.showWorldView();
				}

				militaryButton.setChecked(false);
				reszoneButton.setChecked(false);
				mapButton.setChecked(true);
			} else if (v.getId() == militaryButton.getId()) {
				if (activity.getSavedWindowState().getSceneType() != 0) {
					activity.windowManager.closeAll();

					activity.showCityView();
				}

				militaryButton.setChecked(true);
				reszoneButton.setChecked(false);
				mapButton.setChecked(false);
			}
			break;
		case 1:
			if (v.getId() == capitalButton.getId()) {
				// Only the capital button checks this flag; when it is off, the click shows a
				// toast and stops before any checked mark changes.
				if (!sceneSwitchEnabled) {
					MainUi.getInstance().animToast.showToastResource(R.string.nv01s250);
					return;
				}

				if (activity.getSavedWindowState().getSceneType() != 5) {
					activity.windowManager.closeAll();
					// Entering the capital starts a building data request rather than switching
					// the view directly.
					BuildingDataLoader loader = new BuildingDataLoader();
					loader.requestBuildings();
				}

				wildernessButton.setChecked(false);
				capitalButton.setChecked(true);
			} else if (v.getId() == wildernessButton.getId()) {
				// The scene change finishes later in onCmmandFinished, once command 14008 has
				// returned.
				if (activity.getSavedWindowState().getSceneType() != 6) {
					activity.windowManager.closeAll();

					GameActivity.instance.showLoading();
					CommandManager.getInstance().sendCommands(this, new int[]{14008});
				}

				wildernessButton.setChecked(true);
				capitalButton.setChecked(false);
			}
			break;

		}
	}


	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 14008:
			// Hides the loading screen shown in onClick, then opens the returned city id with a
			// second argument of 0.
			GameActivity.instance.hideLoading();
			CityInfoCommand cityInfoCommand = (CityInfoCommand)command;
			LegionBuildingHandler handler = new LegionBuildingHandler();
			handler.open(cityInfoCommand.getCityId(), 0);
			break;
		}
	}
}

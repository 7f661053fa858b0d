/*
 * Walks the player through a six-step guide around one building. The steps are: switch to the map,
 * open the building, pick action 3 in its window, confirm the dialog, then, once the building's
 * state code is 3, open the task from the task tip and claim its reward. For each step,
 * checkCondition returns the step number once the control to point at is set as the target, or 0
 * to keep the step pending. performStep does what tapping that control does, and updateText picks
 * the step's string and calls sendGuideStep with code 4.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.action.MilitaryBuildingWindow;
import com.belleria.war2victory.game.ui.dialog.TextAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class BuildingTaskGuide extends GuideStep {
	/**
	 * The building focused on in step 2 and whose state code step 5 waits on; it is fixed at
	 * construction.
	 */
	private final Building target;
	
	protected BuildingTaskGuide(int id, Building building) {
		super(id);
		
		target = building;
		maxStep = 6;
		titleId = R.string.G000200;
		
		// Sends code 4 with step 1 at creation; updateText later sends step+1, so entering step 3
		// sends 4 and 4.
		sendGuideStep((byte) 4, (byte) 1);
	}

	@Override
	protected void updateText() {
		if (step == 1) {
			CityCountdownManager.getInstance().setListMode(0);
			textId = R.string.G000201;
		} else if (step == 2) {
			// Switches to the map view only when the saved scene type is not already 1, then
			// centres the city view on the target.
			if (GameActivity.instance.getSavedWindowState().getSceneType() != 1) {
				GameActivity.instance.showMapView();
			}
			GameActivity.instance.getWorldData().getCityView().focusOn(target);
			textId = R.string.G000202;
		} else if (step == 3) {
			textId = R.string.G000203;
		} else if (step == 4) {
			textId = R.string.G000204;
		} else if (step == 5) {
			textId = R.string.G000205;
		} else if (step == 6) {
			textId = R.string.G000206;
		}
		
		sendGuideStep((byte) 4, (byte) (step+1));
	}

	@Override
	public int checkCondition() {
		if (step == 1) {
			// Returns 0 until the change-scene button at index 1 can be set as the target, so step
			// 1 stays pending until then.
			if (setTargetView(MainUi.getInstance().changeSceneView.getButton(1))) {
				setTipPosition(0);
				return step;
			}
		}
		else if (step == 2) {
			// Locates the building on every check and reports the step ready at once, without
			// waiting on any view.
			focusAndLocate(target);
			return step;
		}
		else if (step == 3) {
			GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MilitaryBuildingWindow) {
				View view = ((MilitaryBuildingWindow) wnd).findVisibleView(3);
				if (setTargetView(view)) {
					setTipPosition(2);
					return step;
				}
			}
		}
		else if (step == 4) {
			AlertContent dlg = AlertManager.getCurrent();
			if (dlg instanceof TextAlert) {
				final View view = ((TextAlert) dlg).getPrimaryButtonView();
				if (setTargetView(view)) {
					setTipPosition(3);
					return step;
				}
			}
		}
		else if (step == 5) {
			// Holds the step until the building's state code is 3; the task tip is expanded before
			// its task view is read and targeted.
			if (target.state.stateCode == 3) {
				MainUi.getInstance().expandTaskTip();
				final View view = MainUi.getInstance().getTaskTip().getTaskView();
				if (setTargetView(view)) {
					setTipPosition(3);
					return step;
				}
			}
		}
		else if (step == 6) {
			GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MissionDetailWindow) {
				View view = ((MissionDetailWindow) wnd).getRewardButton();
				if (setTargetView(view)) {
					setTipPosition(4);
					return step;
				}
			}
		}
		return 0;
	}

	@Override
	protected void performStep() {
		if (step == 1) {
			GameActivity.instance.showMapView();
		}
		else if (step == 2) {
			// Passes the building's current state type back to onStateChanged rather than a new
			// state.
			target.onStateChanged(target.state.type);
		}
		else if (step == 3) {
			GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MilitaryBuildingWindow) {
				((MilitaryBuildingWindow) wnd).showCancelDialog(3);
			}
		}
		else if (step == 4) {
			AlertContent dlg = AlertManager.getCurrent();
			if (dlg instanceof TextAlert) {
				((TextAlert) dlg).onPrimaryAction();
				AlertManager.hide();	// action + hide
			}
		}
		else if (step == 5) {
			// Hiding and then showing the task tip re-shows it; its task opens as a tap on it does.
			MainUi.getInstance().getTaskTip().hide();
			MainUi.getInstance().getTaskTip().show();
			MainUi.getInstance().getTaskTip().getTaskView().performClick();
		}
		else if (step == 6) {
			final GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MissionDetailWindow) {
				((MissionDetailWindow) wnd).requestReward();
				// The task tip is hidden only when the mission window was open and the reward was
				// requested.
				MainUi.getInstance().getTaskTip().hide();
			}
		}
	}

	@Override
	public void onFinish() {
	}
}

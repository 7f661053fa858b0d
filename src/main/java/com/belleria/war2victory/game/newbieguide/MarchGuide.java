/*
 * Guides a march from one building, then a second action on another. On the map it opens the first
 * building, picks action 5 and confirms, then waits for its state code to reach 3. It then moves
 * to the building found at (0, 0) in the city view, picks action 6 and confirms, waits again, and
 * finally opens the task and claims its reward. checkCondition returns the step once its control
 * is set as the target and 0 otherwise. performStep acts on that control, and updateText sends
 * step+1 with code 6. Both building windows get a short wait, counted in waitTicks, before their
 * buttons are pointed at.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.action.BuildQueueManager;
import com.belleria.war2victory.game.ui.action.MilitaryBuildingWindow;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.TextAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class MarchGuide extends GuideStep {
	/**
	 * Not final: step 4 replaces it with the second building, which steps 5 to 8 then use.
	 */
	private Building target;
	/**
	 * Counts checks made while a building window is open; steps 2 and 5 share it, and it is reset
	 * to 0 whenever a wait ends.
	 */
	private int waitTicks = 0;
	
	protected MarchGuide(int id, Building building) {
		super(id);
		
		target = building;
		maxStep = 8;
		titleId = R.string.G004000;

		sendGuideStep((byte) 6, (byte) 1);
	}

	@Override
	protected void updateText() {
		if (step == 1) {
			CityCountdownManager.getInstance().setListMode(0);

			if (GameActivity.instance.getSavedWindowState().getSceneType() != 1) {
				GameActivity.instance.showMapView();
			}
			GameActivity.instance.getWorldData().getCityView().focusOn(target);
			textId = R.string.G004001;
		}
		else if (step == 2) {
			textId = R.string.G004002;
		}
		else if (step == 3) {
			textId = R.string.G004003;
		}
		else if (step == 4) {
			// Step 4 starts with textId -1; checkCondition sets its real text only once a second
			// building is chosen.
			textId = -1;
		}
		else if (step == 5) {
			textId = R.string.G004005;
		}
		else if (step == 6) {
			textId = R.string.G004006;
		}
		else if (step == 7) {
			textId = R.string.G004007;
		}
		else if (step == 8) {
			textId = R.string.G004008;
		}
		
		sendGuideStep((byte) 6, (byte) (step+1));
	}

	@Override
	public int checkCondition() {
		if (step == 1) {
			focusAndLocate(target);
			return step;
		} else if (step == 2) {
			GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MilitaryBuildingWindow) {
				// wait a few ticks before pointing at the button
				if (waitTicks++ < 5) {
					return 0;
				}
				waitTicks = 0;
				View view = ((MilitaryBuildingWindow) wnd).findVisibleView(5);
				if (setTargetView(view)) {
					setTipPosition(2);
					return step;
				}
			}
		}
		else if (step == 3) {
			AlertContent dlg = AlertManager.getCurrent();
			if (dlg instanceof TextAlert) {
				View view = ((TextAlert) dlg).getPrimaryButtonView();
				if (setTargetView(view)) {
					setTipPosition(3);
					return step;
				}
			}
		}
		else if (step == 4) {
			if (target.state.stateCode == 3) {
				// The old target is dropped before the lookup. If the queue is full or no building
				// is found at (0, 0), the guide view is destroyed and this check returns 0.
				target = null;
				Building building = GameActivity.instance.getWorldData().getCityView().findBuilding(0, 0);
				
				if (!BuildQueueManager.getInstance().isFull() && building != null) {
					// The text is set here rather than in updateText because it depends on whether
					// a second building was found.
					textId = R.string.G004004;
					target = building;
					focusAndLocate(target);
					setTipPosition(4);
					return step;
				}
				else {
					textId = -1;
					GuideView.getInstance().destroy();
				}
			}
		}
		else if (step == 5) {
			GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MilitaryBuildingWindow) {
				// A shorter wait than step 2: checks with waitTicks 0 and 1 return 0, and the
				// third proceeds.
				if (waitTicks++ < 2) {
					return 0;
				}
				waitTicks = 0;
				View view = ((MilitaryBuildingWindow) wnd).findVisibleView(6);
				if (setTargetView(view)) {
					setTipPosition(2);
					return step;
				}
			}
		}
		else if (step == 6) {
			AlertContent dlg = AlertManager.getCurrent();
			if (dlg instanceof TextAlert) {
				View view = ((TextAlert) dlg).getPrimaryButtonView();
				if (setTargetView(view)) {
					setTipPosition(3);
					return step;
				}
			}
		}
		else if (step == 7) {
			if (target.state.stateCode == 3) {
				MainUi.getInstance().expandTaskTip();
				final View view = MainUi.getInstance().getTaskTip().getTaskView();
				if (setTargetView(view)) {
					setTipPosition(3);
					return step;
				}
			}
		}
		else if (step == 8) {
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
			target.onStateChanged(target.state.type);
		} else if (step == 2) {
			GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MilitaryBuildingWindow) {
				((MilitaryBuildingWindow) wnd).showCancelDialog(5);
			}
		}
		else if (step == 3) {
			AlertContent dlg = AlertManager.getCurrent();
			if (dlg instanceof TextAlert) {
				((TextAlert) dlg).onPrimaryAction();
				AlertManager.hide();	// action + hide
			}
		}
		else if (step == 4) {
			// Acts on the building picked in step 4, not the one passed to the constructor.
			target.onStateChanged(target.state.type);
		}
		else if (step == 5) {
			GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MilitaryBuildingWindow) {
				((MilitaryBuildingWindow) wnd).showCancelDialog(6);
			}
		}
		else if (step == 6) {
			AlertContent dlg = AlertManager.getCurrent();
			if (dlg instanceof TextAlert) {
				((TextAlert) dlg).onPrimaryAction();
				AlertManager.hide();	// action + hide
			}
		}
		else if (step == 7) {
			// Hiding and then showing the task tip re-shows it; its task opens as a tap on it does.
			MainUi.getInstance().getTaskTip().hide();
			MainUi.getInstance().getTaskTip().show();
			MainUi.getInstance().getTaskTip().getTaskView().performClick();
		}
		else if (step == 8) {
			final GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MissionDetailWindow) {
				((MissionDetailWindow) wnd).requestReward();
				MainUi.getInstance().getTaskTip().hide();
			}
		}
	}

	@Override
	public void onFinish() {
	}
}

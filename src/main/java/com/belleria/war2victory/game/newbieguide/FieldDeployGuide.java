/*
 * Runs a four-step guide for one building in the city view: focus the building, pick action 2 in
 * its window, confirm the dialog, then wait for its state code to reach 3. Progress goes out
 * through sendGuideStep with code 2. Step 4 is never reported ready; when the state is reached it
 * sets BuildingGuideStep.isFirstVisit and shows guide step 22.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.action.MilitaryBuildingWindow;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.TextAlert;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class FieldDeployGuide extends GuideStep {
	private final Building target;
	
	protected FieldDeployGuide(int id, Building building) {
		super(id);
		
		target = building;
		maxStep = 4;
		titleId = R.string.G000100;
		
		sendGuideStep((byte) 2, (byte) 1);
	}

	@Override
	protected void updateText() {
		if (step == 1) {
			CityCountdownManager.getInstance().setListMode(0);
			// This guide needs the city view, not the map: it switches only if the saved scene
			// type is not 0, and it focuses through the page manager.
			if (GameActivity.instance.getSavedWindowState().getSceneType() != 0) {
				GameActivity.instance.showCityView();
			}
			GameActivity.instance.getWorldData().getPageManager().focusOn(target);
			textId = R.string.G000101;
		} else if (step == 2) {
			textId = R.string.G000102;
		} else if (step == 3) {
			textId = R.string.G000103;
		} else if (step == 4) {
			// Step 4 sets textId to -1 instead of a string resource.
			textId = -1;
		}
		
		sendGuideStep((byte) 2, (byte) (step+1));
	}

	@Override
	public int checkCondition() {
		if (step == 1) {
			focusAndLocate(target);
			return step;
		} else if (step == 2) {
			GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof MilitaryBuildingWindow) {
				final View view = ((MilitaryBuildingWindow) wnd).findVisibleView(2);
				// The view is null-checked before setTargetView, so step 2 stays pending while
				// action 2 is not visible.
				if (view != null && setTargetView(view)) {
					setTipPosition(2);
					return step;
				}
			}
		}
		else if (step == 3) {
			AlertContent dlg = AlertManager.getCurrent();
			if (dlg instanceof TextAlert) {
				final View view = ((TextAlert) dlg).getPrimaryButtonView();
				if (setTargetView(view)) {
					setTipPosition(3);
					return step;
				}
			}
		} else if (step == 4) {
			if (target.state.stateCode == 3) {
				// The flag is set before step 22 is created and shown; this check still returns 0,
				// so step 4 itself never becomes ready.
				BuildingGuideStep.isFirstVisit = true;
				GuideView.getInstance().showStep(GuideManager.getInstance().createStep(22), false);
				return 0;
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
				((MilitaryBuildingWindow) wnd).showCancelDialog(2);
			}
		}
		else if (step == 3) {
			AlertContent dlg = AlertManager.getCurrent();
			if (dlg instanceof TextAlert) {
				((TextAlert) dlg).onPrimaryAction();
				AlertManager.hide();	// action + hide
			}
		}
	}

	@Override
	public void onFinish() {
	}
}

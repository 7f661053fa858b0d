/*
 * Has a single step. updateText switches to the city view when needed and focuses the lot through
 * the page manager, checkCondition always reports step 1 ready, and performStep triggers the
 * building's own state change.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;

/**
 * One step: select the empty lot, which opens the list of facilities to build.
 */
public class FacilityGuide extends GuideStep {
	private final Building target;

	protected FacilityGuide(int id, Building building) {
		super(id);

		target = building;
		maxStep = 1;
		titleId = R.string.G002100;
	}

	@Override
	protected void updateText() {
		if (step == 1) {
			CityCountdownManager.getInstance().setListMode(0);
			if (GameActivity.instance.getSavedWindowState().getSceneType() != 0) {
				GameActivity.instance.showCityView();
			}
			// Focuses through the world data's page manager instead of the focusTarget helper that
			// the other building guides call.
			GameActivity.instance.getWorldData().getPageManager().focusOn(target);
			textId = R.string.G002101;
		}
	}

	@Override
	public int checkCondition() {
		if (step == 1) {
			focusAndLocate(target);
			return step;
		}
		return 0;
	}

	@Override
	protected void performStep() {
		if (step == 1) {
			// Passes the building's current state type, where the other building guides pass 0.
			target.onStateChanged(target.state.type);
		}
	}

	@Override
	public void onFinish() {
	}
}

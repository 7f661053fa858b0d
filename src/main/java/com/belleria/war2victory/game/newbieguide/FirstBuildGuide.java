/*
 * A two-step guide. Step 1 points at the change-scene button at index 1 and, when performed,
 * switches to the map view. Step 2 has no target of its own; updateText shows guide step 33
 * instead and sends no progress.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class FirstBuildGuide extends GuideStep {

	public FirstBuildGuide(int id) {
		super(id);

		maxStep = 2;
		titleId = R.string.G003000;
	}
	
	@Override
	protected void updateText() {
		if (step == 1) {
			textId = R.string.G003001;
		} else if (step == 2) {
			GuideView.getInstance().showStep(GuideManager.getInstance().createStep(33), false);
		}
	}

	@Override
	public int checkCondition() {
		if (step == 1) {
			if (setTargetView(MainUi.getInstance().changeSceneView.getButton(1))) {
				setTipPosition(1);
				return step;
			}
		}
		return 0;
	}

	@Override
	protected void performStep() {
		if (step == 1) {
			GameActivity.instance.showMapView();
		}
	}

	@Override
	public void onFinish() {
	}
}

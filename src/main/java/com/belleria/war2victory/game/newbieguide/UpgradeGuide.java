/*
 * Has one step: the scene UI's head button is targeted at tip position 3. performStep then passes
 * that same button to sceneUi.onClick as if it had been tapped.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * One step: the commander's head button, which opens the commander's info.
 */
public class UpgradeGuide extends GuideStep {

	protected UpgradeGuide(int id) {
		super(id);

		maxStep = 1;
		titleId = R.string.G003500;
	}

	@Override
	protected void updateText() {
		if (step == 1) {
			textId = R.string.G003501;
		}
	}

	@Override
	public int checkCondition() {
		if (step == 1) {
			// Returns 0 until setTargetView accepts the head button.
			if (setTargetView(MainUi.getInstance().sceneUi.getHeadButton())) {
				setTipPosition(3);
				return step;
			}
		}
		return 0;
	}

	@Override
	protected void performStep() {
		if (step == 1) {
			MainUi.getInstance().sceneUi.onClick(MainUi.getInstance().sceneUi.getHeadButton());
		}
	}

	@Override
	public void onFinish() {
	}
}

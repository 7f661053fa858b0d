/*
 * Has the same shape as the other tip-only guides: maxStep is 0, the title is set, and
 * checkCondition returns 0 whatever the step.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;

/**
 * A tip only: the title text, no substeps.
 */
public class SecondPuzzleGuide extends GuideStep {

	protected SecondPuzzleGuide(int id) {
		super(id);

		maxStep = 0;
		titleId = R.string.G004200;
	}

	@Override
	protected void updateText() {
	}

	@Override
	public int checkCondition() {
		return 0;
	}

	@Override
	protected void performStep() {
	}

	@Override
	public void onFinish() {
	}
}

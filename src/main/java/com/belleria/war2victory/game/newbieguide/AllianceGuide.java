/*
 * checkCondition opens the menu on every call and reports ready only once its animation has
 * stopped, so early calls return 0. performStep then clicks the same item and closes the menu.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.layout.view.AnimMenuItem;

/**
 * One step: open the toolbar menu and highlight the alliance icon.
 */
public class AllianceGuide extends GuideStep {

	protected AllianceGuide(int id) {
		super(id);

		maxStep = 1;
		titleId = R.string.G003200;
	}

	@Override
	protected void updateText() {
		if (step == 1) {
			textId = R.string.G003201;
		}
	}

	@Override
	public int checkCondition() {
		if (step == 1) {
			final ToolBarMenuManager menu = ToolBarMenuManager.getInstance();
			menu.open();

			final AnimMenuItem item = menu.getItem(AllianceIcon.ICON_INDEX);
			// While the menu animates, setTargetView is not called at all, because the && stops at
			// the first operand.
			if (!menu.isAnimating() && setTargetView(item)) {
				setTipPosition(1);
				return step;
			}
		}
		return 0;
	}

	@Override
	protected void performStep() {
		if (step == 1) {
			final ToolBarMenuManager menu = ToolBarMenuManager.getInstance();
			((ToolBarIcon) menu.getItem(AllianceIcon.ICON_INDEX)).onIconClick();
			// Closed after the click, so the icon is clicked while the menu is still open.
			menu.close();
		}
	}

	@Override
	public void onFinish() {
	}
}

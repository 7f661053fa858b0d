/*
 * A two-step guide to the task icon. It points at the toolbar menu button and opens the menu, then
 * points at the task icon once the menu stops animating and runs its click handler before closing
 * the menu. Progress goes out through sendGuideStep with code 19, and finishing destroys the guide
 * view.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.mainui.toolbar.TaskIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.layout.view.AnimMenuItem;

public class ToolBarTaskGuide extends GuideStep {

	protected ToolBarTaskGuide(int id) {
		super(id);

		maxStep = 2;
		titleId = R.string.G001900;
		
		sendGuideStep((byte) 19, (byte) 1);
	}

	@Override
	protected void updateText() {
		if (step == 1) {
			textId = R.string.G001901;
		} else if (step == 2) {
			textId = R.string.G001902;
		}
		
		sendGuideStep((byte) 19, (byte) (step+1));
	}

	@Override
	public int checkCondition() {
		if (step == 1) {
			if (setTargetView(ToolBarMenuManager.getInstance().getMenuButton())) {
				setTipPosition(4);
				return step;
			}
		}
		else if (step == 2) {
			final ToolBarMenuManager menu = ToolBarMenuManager.getInstance();
			final AnimMenuItem item = menu.getItem(TaskIcon.ICON_INDEX);
			// Checking isAnimating means the target is set only after the menu stops animating;
			// until then this returns 0.
			if (!menu.isAnimating() && setTargetView(item)) {
				setTipPosition(4);
				return step;
			}
		}
		return 0;
	}

	@Override
	protected void performStep() {
		if (step == 1) {
			ToolBarMenuManager.getInstance().open();
		}
		else if (step == 2) {
			final ToolBarMenuManager menu = ToolBarMenuManager.getInstance();
			((ToolBarIcon) menu.getItem(TaskIcon.ICON_INDEX)).onIconClick();
			menu.close();
		}
	}

	@Override
	public void onFinish() {
		// No further step is chained here; the guide view is destroyed outright.
		GuideView.getInstance().destroy();
	}
}

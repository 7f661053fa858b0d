/*
 * Builds a three-tab window whose title joins one string resource with the current level from
 * RequirementChecker, formatted through a second resource. The wilderness tab registers a timer
 * observer when it is built, so onHide removes that observer each time this window hides.
 */
package com.belleria.war2victory.game.ui.citymove;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class MoveCityHallWindow extends TabHostWindow {

	private final CityInfoWindow infoTab;
	private final WildernessSelectWindow wildernessTab;
	private final DelegationTabWindow extraTab;

	public MoveCityHallWindow() {

		super(null);

		String title =  activity.getString(R.string.S10200);
		int level = RequirementChecker.getCurrentLevel() ;
		String buildingLv = String.format(
				activity.getString(R.string.S09988), level);
		setTitle(title + buildingLv);

		infoTab = new CityInfoWindow(this);
		addSubWindow(infoTab);

		wildernessTab = new WildernessSelectWindow();
		addSubWindow(wildernessTab);

		extraTab = new DelegationTabWindow();
		addSubWindow(extraTab);
	}

	@Override
	public void onHide() {
		super.onHide();
		if (wildernessTab != null) {
			wildernessTab.removeObserver();
		}
	}

}

/*
 * Builds the top-level city information window as a tab host whose seven sub windows are created
 * once in the constructor and added in a fixed order. The order is city overview, wilderness
 * selection, resources, officers, armies, city armies and delegation. Three sub windows are kept
 * in fields so onHide can reach them.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class CityInfoWindow extends TabHostWindow {
	private ResourceWindow headerItem;
	/**
	 * Fully qualified because this class shares its simple name with the citymove window.
	 */
	private com.belleria.war2victory.game.ui.citymove.CityInfoWindow overviewItem;
	private com.belleria.war2victory.game.ui.citymove.WildernessSelectWindow timerItem;
	private com.belleria.war2victory.game.ui.citymove.DelegationTabWindow extraItem;

	public CityInfoWindow() {
		super(null);
		setTitle(R.string.S10087);
		initItems();
	}

	protected void initItems() {
		headerItem = new ResourceWindow(R.string.S10190);
		overviewItem = new com.belleria.war2victory.game.ui.citymove.CityInfoWindow(this);
		timerItem = new com.belleria.war2victory.game.ui.citymove.WildernessSelectWindow(this);
		extraItem = new com.belleria.war2victory.game.ui.citymove.DelegationTabWindow();
		addSubWindow(overviewItem);
		addSubWindow(timerItem);
		addSubWindow(headerItem);
		addSubWindow(new OfficerListWindow(R.string.S10078));
		addSubWindow(new ArmyListWindow(R.string.S10144));
		addSubWindow(new CityArmyListWindow(R.string.S10146));
		addSubWindow(extraItem);
	}
	
	@Override
	public void onHide() {
		// Base hiding runs first; afterwards headerItem and timerItem are the only sub windows
		// whose observers are dropped here.
		super.onHide();
		headerItem.unregisterObserver();
		timerItem.removeObserver();
	}
}

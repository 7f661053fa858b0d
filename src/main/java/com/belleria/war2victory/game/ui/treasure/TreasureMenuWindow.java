/*
 * Builds the item menu as a tab host with no parent and six sub-windows: four TreasureListWindow
 * tabs, each given a title and an integer, plus a decompose list and a bag window.
 */
package com.belleria.war2victory.game.ui.treasure;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class TreasureMenuWindow extends TabHostWindow {
	private TreasureBagWindow defaultEntry;
	private DecomposeListWindow extraEntry;
	
	public TreasureMenuWindow() {
		super(null);
		this.setTitle(R.string.S10017);
		initEntries();
	}
	
	public TreasureListWindow getItemAt(int index) {
		// The cast succeeds only for sub-windows built as TreasureListWindow, not for the
		// decompose or bag entries.
		return (TreasureListWindow) this.getSubWindow(index);
	}
	
	/**
	 * Opens on the tab at the given index.
	 */
	public void setTreasureType(int type) {
		// The value is passed straight through as a tab position, so callers must follow the order
		// in which initEntries adds the tabs.
		setInitialTab(type);
	}

	protected void initEntries() {
		defaultEntry = new TreasureBagWindow();
		extraEntry = new DecomposeListWindow();
		this.addSubWindow(new TreasureListWindow(R.string.S102, 3));
		this.addSubWindow(extraEntry);
		this.addSubWindow(defaultEntry);
		this.addSubWindow(new TreasureListWindow(R.string.S09998, 5));
		this.addSubWindow(new TreasureListWindow(R.string.S09878, 0));
		this.addSubWindow(new TreasureListWindow(R.string.S10116, 4));
	}
}

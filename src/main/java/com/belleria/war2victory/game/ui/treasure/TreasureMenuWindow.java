package com.belleria.war2victory.game.ui.treasure;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * Tab container for the treasure screens. Tabs appear in the order they are added.
 */
public class TreasureMenuWindow extends TabHostWindow {
	private TreasureStockpileWindow defaultEntry;
	private TreasureExchangeWindow extraEntry;
	
	public TreasureMenuWindow() {
		super(null);
		this.setTitle(R.string.S10017);
		initEntries();
	}
	
	/**
	 * The result is cast to TreasureListWindow, so index should point at a tab holding that type.
	 */
	public TreasureListWindow getItemAt(int index) {
		return (TreasureListWindow) this.getSubWindow(index);
	}
	
	protected void initEntries() {
		defaultEntry = new TreasureStockpileWindow();
		extraEntry = new TreasureExchangeWindow();
		this.addSubWindow(new TreasureListWindow(R.string.S102, 3));
		this.addSubWindow(extraEntry);
		this.addSubWindow(defaultEntry);
		this.addSubWindow(new TreasureListWindow(R.string.S09998, 5));
		this.addSubWindow(new TreasureListWindow(R.string.S09878, 0));
		this.addSubWindow(new TreasureListWindow(R.string.S10116, 4));
	}
}

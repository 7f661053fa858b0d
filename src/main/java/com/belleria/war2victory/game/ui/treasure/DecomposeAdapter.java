package com.belleria.war2victory.game.ui.treasure;

import android.content.Context;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.item.ItemListCommand;

import java.util.ArrayList;

/**
 * Item pages of the decompose tab (command 12005). Rows open the item window, or toggle their box
 * while the tab is in edit mode.
 */
public class DecomposeAdapter extends ItemListPagerAdapter {

	/** Every item loaded so far, pages in order. */
	public ArrayList<ArmyEntry> items;

	public DecomposeAdapter(Context context, DecomposeListWindow window) {
		super(window, window);
	}

	/**
	 * Drops the bound rows and takes the loaded pages again.
	 */
	public void reset() {
		viewMap.clear();
		syncPageCount();
		final ItemListCommand command = (ItemListCommand) CommandManager.getInstance().getCommand(12005);
		items = new ArrayList<ArmyEntry>();
		for (int page = 1; command.itemsByCategory.containsKey(page); page++) {
			items.addAll(command.itemsByCategory.get(page));
		}
	}
}

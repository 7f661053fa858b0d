/*
 * Tabbed window for army groups whose first tab depends on the index from SelectedIndexResolver.
 * An index of -1 gives a no-union tab; any other index gives the player's own union tab, built
 * with rebuild level and progress from command 14010. A ranking tab is always added after it. The
 * index is captured at construction. onRefresh compares it with the current index and, on a
 * change, replaces this window with a freshly built one, since tabs are only added in
 * buildContent.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.legion.LegionRebuildInfo;
import com.belleria.war2victory.game.logic.union.SelectedIndexResolver;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class ArmyGroupMainWindow extends TabHostWindow implements UnionPositionData{
	private int stateId;
	private MyUnionWindow myUnionWindow;
	private ArmyGroupRankWindow rankWindow;
	private NoUnionWindow noUnionWindow;

	public ArmyGroupMainWindow(GameWindow parent) {
		super(parent);
		setTitle(R.string.S09468);
		stateId = SelectedIndexResolver.getSelectedIndex();
		buildContent();
	}
	
	private void buildContent() {
		// -1 selects the no-union tab; every other value selects the own-union tab.
		if(stateId == -1){
			if(noUnionWindow == null){
				noUnionWindow = new NoUnionWindow();
			}
			addSubWindow(noUnionWindow);
		}else {
			if(myUnionWindow==null) {
				LegionRebuildInfo data=(LegionRebuildInfo) CommandManager.getInstance().getCommand(14010);
				// The rebuild level and progress are read once, when this tab is first built;
				// later changes need a new window.
				myUnionWindow=new MyUnionWindow(2, data.rebuildLevel, data.rebuildProgress);
			}
			addSubWindow(myUnionWindow);
		}
		
		if(rankWindow==null) {
			rankWindow=new ArmyGroupRankWindow();
		}
		// The ranking tab is added last, after the no-union or own-union tab.
		addSubWindow((GameWindow) rankWindow);
	}

	@Override
	public void onRefresh() {
		// Example: if the index was -1 at construction and is now 0, the player's union tab has to
		// replace the no-union tab, so the whole window is rebuilt.
		if (SelectedIndexResolver.getSelectedIndex() != stateId) {
			// The replacement is built with the same parent before this window closes; the
			// controller then shows it.
			final ArmyGroupMainWindow ui=new ArmyGroupMainWindow(getParent());
			windowController.close();
			windowController.showWindow(ui);
		}else {
			super.onRefresh();
		}
	}

	@Override
	public void onHide() {
	}
}

/*
 * Tabbed window titled S300 that holds two diplomacy sub-windows, added in the order A then B.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class AllianceMenuWindow extends TabHostWindow {

	public AllianceMenuWindow(GameWindow parent) {
		super(parent);
		setTitle(R.string.S300);
		addSubWindow(new UnionDiplomacyWindowA());
		addSubWindow(new UnionDiplomacyWindowB());
	}
}

/*
 * Tabbed officer picker: one sub-window lists officers of state 0 and category 0, the other state
 * 0 and category 1, both sharing the caller's callback and keepOpen flag, which the two-argument
 * constructor sets to false.
 */
package com.belleria.war2victory.game.ui.army;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class OfficerSelectDialog extends TabHostWindow {

	public OfficerSelectDialog(GameWindow pre, SelectionCallback listener) {
		this(pre, listener, false);
	}
	
	public OfficerSelectDialog(GameWindow pre, SelectionCallback listener, boolean keepOpen) {
		super(pre);
		this.setTitle(R.string.S10895);
		addSubWindow(new IdleOfficerWindow(listener, keepOpen));
		addSubWindow(new ActiveOfficerWindow(listener, keepOpen));
	}

}

/*
 * Tab host for the legion capital. It adds four pages in tab order (storage, officers, armies,
 * fortresses), logs its creation and sets the capital title. The officer, army and fortress pages
 * read the shared 14013 storage command when their content is built, so that command must be
 * loaded first.
 */
package com.belleria.war2victory.game.ui.legion.storage;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.Logger;

public class CapitalWindow extends TabHostWindow {
	public CapitalWindow(Context context) {
		super(null);
		Logger.log("LegionCapitalInfoWindow", "LegionCapitalInfoWindow()");
		addSubWindow(new StorageWindow());
		addSubWindow(new CapitalOfficerWindow());
		addSubWindow(new CapitalArmyWindow());
		addSubWindow(new CapitalFortressWindow());
		setTitle(R.string.S09980);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onHide() {
	}
}

/*
 * Builds a titled tab window with a location tab and a collection tab, opens the first tab, then
 * clears location focus; hiding and refreshing do nothing.
 */
package com.belleria.war2victory.game.ui.map;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class MapFieldWindow extends TabHostWindow {

    public MapFieldWindow() {
        super(null);

        setTitle(R.string.S10127);

        final MapLocationWindow locationWindow = new MapLocationWindow();

        addSubWindow(locationWindow);
        addSubWindow(new MapCollectionWindow());

        switchTab(0);

        locationWindow.clearLocationFocus();
    }

    @Override
    public void onHide() {}

    @Override
    public void onRefresh() {}

}

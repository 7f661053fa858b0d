/*
 * Opens the city info window on a chosen tab after fetching a batch of ten protocols in one
 * sendCommands call. Only the 2001 reply is acted on. It creates the window, applies the stored
 * tab index and hides loading. sendRequest itself shows no loading indicator.
 */
package com.belleria.war2victory.game.actions.city.build;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;

public class OpenPanelTask extends BaseAction {

    /**
     * The tab index passed to setInitialTab. The no-argument constructor sets it to 0.
     */
    private int level = 0;

    public OpenPanelTask() {
        this(0);
    }

    public OpenPanelTask(int level) {
        super();
        this.level = level;
    }

    @Override
    public void sendRequest() {
        // All ten ids go to this listener in one batch, but only the 2001 reply has a case below.
        CommandManager.getInstance().sendCommands(this, new int[]{2003, 2018, 2026, 2027,
                11027, 15006,
                19005, 23002, 19009, 2001});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 2001:
                CityInfoWindow cityInfo = new CityInfoWindow();
                // The tab has to be set before showWindow so the window opens on it.
                cityInfo.setInitialTab(level);
                windowManager.showWindow(cityInfo);
                activity.hideLoading();
                break;
        }
    }
}

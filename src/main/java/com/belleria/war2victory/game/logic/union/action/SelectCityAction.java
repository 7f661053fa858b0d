/*
 * Selects a city by id on the server, then reloads 1005 and 5001 and returns the window stack to
 * its root.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.group.CityMessage;

public class SelectCityAction extends BaseAction {
    private final int cityId;
    /**
     * Map cell coordinates; only positive values take effect.
     */
    private final int x;
    private final int y;

    public SelectCityAction(int id, int x, int y) {
        cityId = id;
        this.x = x;
        this.y = y;
        bindServices();
    }

    @Override
    public void sendRequest() {
        CityMessage cityMessage = (CityMessage)commandBus.getCommand(5031);
        cityMessage.setCityId(cityId);
        commandBus.sendCommands(this, new int[]{5031});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 5031:
            commandBus.sendCommands(this, new int[]{1005, 5001});
            // The cell is selected while handling 5031, without waiting for 5001. Both coordinates
            // must be positive, so x 0 with y 5 skips the selection.
            if (x > 0 && y > 0) {
                GameActivity.instance.worldData.getCityMap().selectCell(x, y);
            }
            break;
        case 5001:
            // Loading is hidden only after the 5001 reply.
            windowManager.backToRoot();
            activity.hideLoading();
            break;
        }
    }
}

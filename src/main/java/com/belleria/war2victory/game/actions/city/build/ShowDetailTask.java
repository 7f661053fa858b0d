/*
 * Sends 2022 for one target id. On success it fetches the same ten-protocol batch that opens the
 * city info window and, on the 2001 reply, shows that window with a confirmation toast. A failed
 * 2022 hides loading and shows the server error. Unlike the panel-opening task, the window is
 * opened on its default tab.
 */
package com.belleria.war2victory.game.actions.city.build;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.TargetRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ShowDetailTask extends BaseAction {

    /**
     * Public and read on every sendRequest, so a reload sends whatever value the field holds at
     * that time.
     */
    public long targetId;

    public ShowDetailTask(long targetId) {
        super();
        this.targetId = targetId;
    }

    @Override
    public void sendRequest() {
        activity.showLoading();
        TargetRequest command = (TargetRequest) CommandManager.getInstance().getCommand(2022);
        command.targetId = targetId;
        // Loading is shown through both the activity field and GameActivity.instance before
        // sending.
        GameActivity.instance.showLoading();
        commandBus.sendCommands(this, new int[]{2022});
    }

    @Override
    public void reload() {
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 2022:
                // A state code of 1 means success. Otherwise the error path hides loading and no
                // batch is sent.
                if (command.stateCode == 1) {
                    // Same ids as the panel-opening batch, with 2001 placed before 19009 here.
                    // Only 2001 is handled below.
                    CommandManager.getInstance().sendCommands(this, new int[]{2003, 2018, 2026, 2027, 11027,
                            15006,
                            19005, 23002, 2001, 19009});
                } else {
                    GameActivity.instance.hideLoading();
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            case 2001:
                // No initial tab is set, so the window uses its own default.
                CityInfoWindow cityInfo = new CityInfoWindow();
                windowManager.showWindow(cityInfo);
                MainUi.getInstance().animToast.showToastResource(R.string.S11072);
                GameActivity.instance.hideLoading();
                break;
        }
    }
}

/*
 * Requests data for one intelligence report's city, then opens a stockpile window for that report
 * once the reply arrives. sendRequest puts the report's city id on the shared command 20014 and
 * sends it with this task as listener. reload shows the loading indicator and sends it again.
 * onCmmandFinished reacts only to 20014.
 */
package com.belleria.war2victory.game.ui.intelligence;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.CityListProtocol;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 请求数据后打开详细窗口
 */
public class DetailPageTask extends BaseAction {
    public IntelReport report;
    public GameWindow parentWindow;

    public DetailPageTask(IntelReport report, GameWindow parentWindow){
        this.report = report;
        this.parentWindow = parentWindow;
    }

    @Override
    public void sendRequest() {
        ((CityListProtocol)CommandManager.getInstance().getCommand(20014))
            .setCityId(report.cityId);
        // The city id has to be set on the command object held by the manager before sending,
        // because that object is what gets sent.
        CommandManager.getInstance().sendCommands(this, new int[]{ 20014 });
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch(command.protocolId) {
        case 20014:
            // Loading is hidden only after the window is shown, and other protocol ids are
            // ignored.
            StockpileWindow stockpileWindow = new StockpileWindow(activity, parentWindow, true, report);
            windowManager.showWindow(stockpileWindow);
            activity.hideLoading();
            break;

        default:
            break;
        }

    }



}

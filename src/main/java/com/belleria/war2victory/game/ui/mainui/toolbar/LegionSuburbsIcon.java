/*
 * Horizontal toolbar icon that closes the open window, shows loading and sends protocol 14008. The
 * reply is read as a CityInfoCommand, and its city id is opened in a LegionBuildingHandler with
 * mode 1.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.game.building.LegionBuildingHandler;

public class LegionSuburbsIcon extends ToolBarIcon implements CommandListener {

    public static int ICON_INDEX = 0;

    public LegionSuburbsIcon(Context context) {
        /* 初始化文本 */
        super(context, HORIZONTAL, false);

        setText(R.string.S09474);
        setIcon(R.drawable.rb21);
    }

    @Override
    public void onIconClick() {
        GameActivity.instance.windowManager.close();
        GameActivity.instance.showLoading();
        CommandManager.getInstance().sendCommands(this, 14008);
    }

    @Override
    public void onCmmandFinished(NetCommand netCommand) {
        // Only 14008 replies are handled. Loading is hidden before the reply is cast, so the
        // indicator clears before the handler opens.
        switch (netCommand.protocolId) {
            case 14008:
                GameActivity.instance.hideLoading();
                CityInfoCommand currentInfo = (CityInfoCommand) netCommand;
                // The second argument 1 is passed through unchanged to open with the reply's city
                // id.
                LegionBuildingHandler cityJoin = new LegionBuildingHandler();
                cityJoin.open(currentInfo.getCityId(), 1);
                break;
        }
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        ICON_INDEX = index;
    }
}

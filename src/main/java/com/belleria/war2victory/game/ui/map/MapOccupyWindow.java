/*
 * Shows a confirmation alert for occupying or moving onto the map tile held by command 15002,
 * choosing a message and a mode byte from the tile state and the current city id. Confirming sends
 * that mode and the tile coordinates through command 2004 and listens for its reply. A reply code
 * of -2 shows the server error. Any other code removes the tile at the command's coordinates and
 * requests 2001 and 1005, and a later 1005 reply refreshes the city view.
 */
package com.belleria.war2victory.game.ui.map;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.CityInfoCommand;
import com.belleria.war2victory.data.net.model.ExtendedEntry;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.game.ui.cityinfo.CityHeader;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class MapOccupyWindow extends BaseAlert implements CommandListener {

    private final Context context;
    private final CityInfoCommand armyInfo;
    /**
     * Mode sent with 2004: 1 for tile state 0 or 5, 2 when the city id is 0, 0 when it is 1; any
     * other city id sets no message and leaves the byte at its default 0.
     */
    private byte occupyState;
    private final ExtendedEntry occupyData;

    public MapOccupyWindow(Context context) {
        super(context);

        this.context = context;
        // Both commands are fetched once here, and onPrimaryAction and the 2004 reply both use
        // these same instances.
        this.armyInfo = (CityInfoCommand) CommandManager.getInstance().getCommand(2004);
        this.occupyData =
                (ExtendedEntry) ((MapDataHolder) CommandManager.getInstance()
                        .getCommand(15002)).tile;

        if (occupyData.state == 0x00 || occupyData.state == 0x05) {
            setMessage(context.getText(R.string.S09696).toString()
                    + context.getText(R.string.S09876).toString()
                    + " " + context.getText(R.string.S09895).toString());
            occupyState = 1;
        } else {
            if (CityHeader.city.cityId == 0) {
                setMessage(context.getText(R.string.S09696).toString()
                        + context.getText(R.string.S50310).toString()
                        + " " + context.getText(R.string.nv01s203).toString());
                occupyState = 2;
            } else if (CityHeader.city.cityId == 1) {
                setMessage(context.getText(R.string.S09696).toString()
                        + context.getText(R.string.S09875).toString()
                        + " " + context.getText(R.string.S09894).toString());
                occupyState = 0;
            }
        }
    }

    @Override
    public void onPrimaryAction() {
        // 城市移动
        armyInfo.send(occupyState, occupyData.x, occupyData.y);
        GameActivity.instance.showLoading();
        // 注册返回
        CommandManager.getInstance().sendCommands(this,
                new int[] { 2004 });
    }

    @Override
    public void onCmmandFinished(NetCommand cmd) {
        switch (cmd.protocolId) {
        case 1005:
            refreshMap();
            break;
        case 2004:
            GameActivity.instance.hideLoading();
            // Code -2 marks failure and only shows the message; every other code counts as
            // success.
            if (cmd.stateCode == -2) {
                MainUi.getInstance().animToast.showToast(cmd.errorMessage);
            } else {

                // 注册返回
                CommandManager.getInstance().sendCommands(this,
                        new int[] { 2001, 1005 });

                // 移动城市位置至新的域
                GameActivity.instance.getWorldData()
                        .getMapManager().removeTile(armyInfo.x, armyInfo.y);

                MainUi.getInstance().animToast.showToastResource(
                        R.string.map_move_to_city_success);

            }
            break;
        }
    }

    /**
     * Nothing happens when the main UI has no city view.
     */
    private void refreshMap() {
        // 重新加载地图
        if (MainUi.getInstance().cityView != null) {
             MainUi.getInstance().cityView.refresh();
        }
    }
}

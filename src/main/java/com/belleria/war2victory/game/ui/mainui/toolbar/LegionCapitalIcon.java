/*
 * Horizontal toolbar icon that, on tap, closes the open window and asks a new BuildingDataLoader
 * to request the building data.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.building.BuildingDataLoader;

public class LegionCapitalIcon extends ToolBarIcon {

    public static int ICON_INDEX = 0;

    public LegionCapitalIcon(Context context) {
        /* 初始化文本 */
        super(context, HORIZONTAL, false);

        setText(R.string.S09473);
        setIcon(R.drawable.rb20);
    }

    @Override
    public void onIconClick() {
        // Closes the current window before the building request is made.
        GameActivity.instance.windowManager.close();
        BuildingDataLoader buildingLoader = new BuildingDataLoader();
        buildingLoader.requestBuildings();
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        ICON_INDEX = index;
    }
}

/*
 * Vertical toolbar icon that opens the settings window on tap and records its toolbar position in
 * a static field.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.account.SettingWindow;

/**
 * 账号
 */
public class AccountIcon extends ToolBarIcon {
    protected Context context;
    /**
     * Static, so every instance shares it, and the most recent setIndex call on any instance wins.
     */
    public static int ICON_INDEX = 0;


    public AccountIcon(Context context) {
        /* 初始化文本 */
        super(context, VERTICAL, false);
        // Kept from construction; the settings window is created without it.
        this.context = context;

        setText(R.string.S10025);
        setIcon(R.drawable.rb10);
    }

    @Override
    public void onIconClick() {
        final SettingWindow settingWindow = new SettingWindow(null);
        GameActivity.instance.windowManager.showWindow(settingWindow);
    }


    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        ICON_INDEX = index;
    }
}

/*
 * Horizontal toolbar icon that reloads the alliance window on tap. After a flash listener is
 * attached, it listens on wave channel 8 and marks itself resident when a wave arrives.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.wave.Wave;
import com.belleria.war2victory.game.WaveDispatcher;
import com.belleria.war2victory.game.alliance.window.main.AllianceWindow;
import com.belleria.war2victory.layout.view.FlashListener;

public class AllianceIcon extends ToolBarIcon implements WaveDispatcher.WaveListener {

    /**
     * Static flag that onWaveComing sets to 1. Nothing in this class resets it.
     */
    public static byte NEW_GIFT = 0;

    public static int ICON_INDEX = 0;

    public AllianceIcon(Context context) {
        /* 初始化文本 */
        super(context, HORIZONTAL, false);

        setText(R.string.S10018);
        setIcon(R.drawable.rb6);
    }

    @Override
    public void onIconClick() {
        AllianceWindow allianceWindow;

        allianceWindow = new AllianceWindow();
        allianceWindow.reload();
    }

    /**
     * The channel 8 subscription starts only once a flash listener is attached.
     */
    @Override
    public void setMenuFlashListener(FlashListener listener) {
        super.setMenuFlashListener(listener);

        /* 礼物事件 */
        WaveDispatcher.getInstance().addListener(8,
                this);
    }

    @Override
    public void onWaveComing(Wave wave) {
        // Shows the resident marker at the wave's level and raises the shared NEW_GIFT flag.
        setResident(true, wave.level);
        NEW_GIFT = 1;
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        ICON_INDEX = index;
    }
}

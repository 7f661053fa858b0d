/*
 * Horizontal toolbar icon that closes the current window and reloads the reinforcement list on
 * tap. Once a flash listener is attached, it subscribes to wave channel 5 and marks itself
 * resident at each wave's level.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.wave.Wave;
import com.belleria.war2victory.game.WaveDispatcher;
import com.belleria.war2victory.game.ui.intelligence.ReinforceWindow;
import com.belleria.war2victory.layout.view.FlashListener;

public class AlertIcon extends ToolBarIcon implements WaveDispatcher.WaveListener {

    public static int ICON_INDEX = 0;

    public AlertIcon(Context context) {
        /* 初始化文本 */
        super(context, HORIZONTAL, false);

        setText(R.string.S10013);
        setIcon(R.drawable.rb1);
    }

    @Override
    public void onIconClick() {
        // Closes whatever window is open before the reinforcement list loads.
        GameActivity.instance.windowManager.close();

        // 显示情报列表
        new ReinforceWindow().reload();
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        ICON_INDEX = index;
    }

    /**
     * Wave updates arrive only after this is called, because the subscription is made here rather
     * than in the constructor.
     */
    @Override
    public void setMenuFlashListener(FlashListener listener) {
        super.setMenuFlashListener(listener);

        /* 情报事件 */
        WaveDispatcher.getInstance().addListener(5,
                this);
    }

    @Override
    public void onWaveComing(Wave wave) {
        setResident(true, wave.level);
    }
    
    /**
     * The empty body means calls to play on this icon do nothing.
     */
    @Override
    public void play() {
    }
}

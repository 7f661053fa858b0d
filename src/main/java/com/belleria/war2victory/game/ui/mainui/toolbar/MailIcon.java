/*
 * Horizontal toolbar icon that shows loading, loads the mail list asynchronously and opens the
 * mail window on the first tab once loading finishes. After a flash listener is attached, it
 * listens on wave channel 1 and marks itself resident at each wave's level.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.wave.Wave;
import com.belleria.war2victory.game.WaveDispatcher;
import com.belleria.war2victory.game.ui.mail.MailListLoader;
import com.belleria.war2victory.game.ui.mail.MailWindow;
import com.belleria.war2victory.layout.view.FlashListener;

public class MailIcon extends ToolBarIcon implements WaveDispatcher.WaveListener {

    public static int ICON_INDEX = 0;

    public MailIcon(Context context) {
        /* 初始化文本 */
        super(context, HORIZONTAL, false);

        setText(R.string.S10023);
        setIcon(R.drawable.rb11);
    }

    @Override
    public void onIconClick() {
        GameActivity.instance.showLoading();
        MailListLoader loader = new MailListLoader();

        // The window opens only from the load callback, so it is built after the list is
        // available.
        loader.load(new MailListLoader.MailLoadCallback() {
            @Override
            public void onLoaded() {
                openMailWindow(0);
            }
        });
    }

    /**
     * Hides loading before building the window, then selects the given tab before showing it.
     */
    private void openMailWindow(int selectedIndex) {
        GameActivity.instance.hideLoading();

        // 打开邮件窗口
        MailWindow mw = new MailWindow(null, false, "");
        mw.switchTab(selectedIndex);
        GameActivity.instance.windowManager.showWindow(mw);
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        ICON_INDEX = index;
    }

    /**
     * The channel 1 subscription is made only here, not at construction.
     */
    @Override
    public void setMenuFlashListener(FlashListener listener) {
        super.setMenuFlashListener(listener);

        /* 邮件刷新 */
        WaveDispatcher.getInstance().addListener(
                1, this);
    }

    @Override
    public void onWaveComing(Wave wave) {
        setResident(true, wave.level);
    }
}

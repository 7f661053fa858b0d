/*
 * Tells the player the network is unavailable and offers two ways out: retry through
 * NetworkUtil.reconnect, or restart the game. Both actions first hide the current alert through
 * AlertManager.
 */
package com.belleria.war2victory.layout.dialog;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.render.NetworkUtil;

/**
 * 网络连接错误对话框
 *
 */
public class NoNetworkDialog extends BaseAlert {

    public NoNetworkDialog(Context context) {
        super(context);

        setMessage(R.string.no_net_info);
        setPrimaryButtonText(R.string.S10470);
        setSecondaryButtonText(R.string.S10471);
    }

    @Override
    public void onPrimaryAction() {
        // Hidden first in both actions, so the alert is dismissed before the reconnect or restart
        // begins.
        AlertManager.hide();
        NetworkUtil.reconnect(GameActivity.instance);
    }

    @Override
    public void onSecondaryAction() {
        AlertManager.hide();
        GameActivity.instance.restartGame();
    }

}

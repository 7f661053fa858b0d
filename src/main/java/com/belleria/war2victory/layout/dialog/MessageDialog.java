/*
 * Shows a message with two choices: the primary button asks the session manager to reconnect, and
 * the secondary one hides the loading indicator and restarts the game. The int constructor
 * resolves the string resource and delegates to the String one.
 */
package com.belleria.war2victory.layout.dialog;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class MessageDialog extends BaseAlert {
    public MessageDialog(int resid) {
        this(GameActivity.instance.getString(resid));
    }

    public MessageDialog(String templete) {
        super(GameActivity.instance);

        setMessage(templete);
        setPrimaryButtonText(R.string.S10470);
        setSecondaryButtonText(R.string.exit_game_str);
    }

    @Override
    public void onPrimaryAction() {
        GameActivity.instance.sessionManager.onReconnect();
    }

    @Override
    public void onSecondaryAction() {
        GameActivity.instance.hideLoading();
        GameActivity.instance.restartGame();
    }
}

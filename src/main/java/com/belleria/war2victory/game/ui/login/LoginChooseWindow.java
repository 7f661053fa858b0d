/*
 * Shows a full-screen first choice between quick login and account login, with no back window. The
 * quickLoginPending flag starts true and makes isBlockingClose show an exit-game prompt instead of
 * allowing the close. Quick login clears the flag before closing all windows, and onHide clears it
 * as well. Account login hands a new AccountLoginWindow to the SDK login switch, which shows that
 * window once the SDK calls back.
 */
package com.belleria.war2victory.game.ui.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.LoginController;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.dialog.ExitGameDialog;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.wistonesdk.user.AccountManager;

public class LoginChooseWindow extends GameWindow {

    /**
     * Set true by the constructor; while it is true, closing this window prompts the player to
     * exit the game.
     */
    private boolean quickLoginPending = false;
    private LoginController controller;

    public LoginChooseWindow(Context context, LoginController controller) {
        super(GameActivity.instance, null);
        this.quickLoginPending = true;
        this.controller = controller;
        this.setFullScreen(true);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean isBlockingClose() {
        boolean ret;
        // After showing the ExitGameDialog this returns true, so the close counts as blocked;
        // otherwise GameWindow decides.
        if (quickLoginPending) {
            ExitGameDialog alert = new ExitGameDialog(false);
            AlertManager.show(GameActivity.instance, alert);
            ret = true;
        } else {
            ret = super.isBlockingClose();
        }
        return ret;
    }

    @Override
    public void onExit() {
    }

    /**
     * Hides any loading indicator and builds the account window with this window as its back
     * window; that window becomes visible only when the SDK calls its onReply.
     */
    public void openAccountLogin() {
        GameActivity.instance.hideLoading();
        AccountLoginWindow frame = new AccountLoginWindow(GameActivity.instance, controller, LoginChooseWindow.this);
        AccountManager.loginSwitch(frame, frame);
    }

    /**
     * 创建窗口内容视图
     */
    @Override
    public View createContentView() {
        View top = View.inflate(this.activity, R.layout.login_choose_layout, null);
        Button loginButton = (Button) top.findViewById(R.id.quick_login);
        Button accountButton = (Button) top.findViewById(R.id.account_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // verifyLogin starts before the flag is cleared and all windows are closed, so
                // isBlockingClose no longer shows the exit prompt for this window.
                controller.verifyLogin();
                LoginChooseWindow.this.quickLoginPending = false;
                windowController.closeAll();
            }
        });
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                LoginChooseWindow.this.openAccountLogin();
            }
        });
        return top;
    }

    @Override
    public void onHide() {
        // Any hide clears the flag, so once this window has been hidden, the flag no longer blocks
        // its close.
        quickLoginPending = false;
    }

    /**
     * 创建应用按钮视图
     */
    @Override
    public View createBottomView() {
        return null;
    }

}

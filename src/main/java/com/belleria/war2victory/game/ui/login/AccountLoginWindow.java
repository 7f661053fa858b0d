/*
 * Signs in with an existing email and password through the SDK login-switch flow and hands the
 * resulting session to the LoginController. The SDK first calls onReply with the requester, which
 * is stored before the window is shown. The login button checks the input and passes it to that
 * requester, with this window as the result callback. onResult stores the session, updates
 * SessionState and switches the account before closing every window, while onError reports the
 * message in an alert. The bottom bar also starts account binding, which opens
 * AccountBindingWindow through the SDK.
 */
package com.belleria.war2victory.game.ui.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.LoginController;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.dialog.InfoAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.wistonesdk.api.callback.CompletionCallback;
import com.belleria.wistonesdk.api.callback.ReplyCallback;
import com.belleria.wistonesdk.api.callback.ResultErrorCallback;
import com.belleria.wistonesdk.account.AccountSession;
import com.belleria.wistonesdk.user.AccountManager;

public class AccountLoginWindow extends GameWindow implements CommandListener, ResultErrorCallback,
        ReplyCallback {

    private EditText emailInput;
    private EditText passwordInput;
    /**
     * Received in onReply; until then sendLoginRequest does nothing.
     */
    private CompletionCallback requester;
    /**
     * Used for the alerts; LoginChooseWindow passes GameActivity.instance here.
     */
    private final Context context;
    private LoginController controller;

    public AccountLoginWindow(final Context context, LoginController controller, GameWindow back) {
        super(GameActivity.instance, back);
        this.context = context;
        this.controller = controller;
        // The close control does not close this window; it opens a fresh LoginChooseWindow, and it
        // is paired with setCloseable(false) below.
        this.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playSound(R.raw.button_sound_close);
                LoginChooseWindow cw = new LoginChooseWindow(GameActivity.instance, AccountLoginWindow.this.controller);
                activity.windowManager.showWindow(cw);
            }
        });
        this.setCloseable(false);
        this.setTitle(R.string.nv01s631);
    }

    /**
     * Called from onResult after hideLoading, so the loading indicator is shown again for the
     * account switch; accountName takes the session id, while the switch uses the email.
     */
    private void finishLogin(String id, String email) {
        // 显示登录中
        GameActivity.instance.showLoading();

        SessionState.accountName = id;
        GameActivity.instance.sessionManager.switchAccount(email);

        windowController.closeAll();
    }
    @Override
    public void onError(int code, String message) {
        GameActivity.instance.hideLoading();
        // Hides the loading shown by the login button and reports the SDK message.
        AlertManager.show(context, new InfoAlert(context, message));
    }

    @Override
    public void onReply(CompletionCallback r) {
        // The window is shown only here, after the SDK supplies the requester.
        requester = r;
        activity.windowManager.showWindow(this);
    }


    private void sendLoginRequest(String name, String pwd) {
        if (requester != null) {
            // Only when a requester exists is the password kept in GameActivity.authToken and the
            // request passed on, with this window receiving the result.
            GameActivity.instance.authToken = pwd;
            requester.onCompleted(name, pwd, this);
        }
    }

    @Override
    public void onResult(AccountSession session) {
        GameActivity.instance.hideLoading();
        // The controller gets the session before SessionState.email and the account switch are
        // updated.
        controller.setAccount(session);
        SessionState.email = session.getEmail();
        finishLogin(session.getBelleriaId(), session.getEmail());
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
    public void onExit() {
    }

    @Override
    public View createContentView() {
        View ret = View.inflate(this.activity, R.layout.binding_account, null);
        emailInput = (EditText) ret.findViewById(R.id.email);
        emailInput.clearFocus();
        passwordInput = (EditText) ret.findViewById(R.id.pwd);
        passwordInput.clearFocus();
        return ret;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        View ret = View.inflate(this.activity, R.layout.binding_account_button, null);
        Button resister = (Button) ret.findViewById(R.id.register);
        Button login = (Button) ret.findViewById(R.id.login_button);
        resister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Registration is offered only when the SDK is enabled; the new
                // AccountBindingWindow serves as both bind callbacks and is shown by its own
                // onProfile.
                if (SessionState.sdkEnabled) {
                    AccountBindingWindow dia = new AccountBindingWindow(controller, AccountLoginWindow.this);
                    if (SessionState.sdkEnabled) {
                        AccountManager.bindAccount(dia, dia);
                    } else {
                        activity.windowManager.showWindow(dia);
                    }
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                final String email = emailInput.getText().toString().trim();
                final String password = passwordInput.getText().toString().trim();
                // The password field is cleared on every press, before any check, so a failed
                // attempt also empties it; the captured strings are still used below, including
                // inside the alert callback.
                passwordInput.setText("");
                if ("".equals(email) || "".equals(password)) {
                    MainUi.getInstance().animToast.showToastResource(R.string.B0026);
                    return;
                }
                // When the account is not bound and GameActivity.musicEnabled is true, the same
                // checks run only after the player confirms alert B0039; otherwise they run at
                // once.
                if (!SessionState.accountBound && GameActivity.musicEnabled) {
                    BaseAlert ba = new BaseAlert(AccountLoginWindow.this.context, R.string.B0039) {
                        @Override
                        public void onPrimaryAction() {
                            // The minimum length here is four characters, so "abcd" passes where
                            // AccountBindingWindow would reject it.
                            if (!email.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
                                MainUi.getInstance().animToast.showToastResource(R.string.B0035);
                            } else if (password.length() < 4) {
                                MainUi.getInstance().animToast.showToastResource(R.string.B0037);
                            } else {
                                GameActivity.instance.showLoading();
                                if (SessionState.sdkEnabled) {
                                    sendLoginRequest(email, password);
                                }
                            }
                        }
                    };
                    AlertManager.show(AccountLoginWindow.this.context, ba);
                } else {
                    // Same email pattern as the binding form: "a.b@x-y.com" matches, while "a@b"
                    // fails because the domain needs a dot-separated last label.
                    if (!email.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
                        MainUi.getInstance().animToast.showToastResource(R.string.B0035);
                    } else if (password.length() < 4) {
                        MainUi.getInstance().animToast.showToastResource(R.string.B0037);
                    } else {
                        // The loading indicator is cleared later by onResult or onError.
                        GameActivity.instance.showLoading();
                        if (SessionState.sdkEnabled) {
                            AccountLoginWindow.this.sendLoginRequest(email, password);
                        }
                    }
                }
            }
        });
        ((Button) ret.findViewById(R.id.pwd_back_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                if (SessionState.sdkEnabled) {
                    // With the SDK disabled, this button only plays its sound.
                    AccountManager.initAccount();
                }
            }
        });
        return ret;
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Network command results are forwarded unchanged to the LoginController.
        controller.onCmmandFinished(command);
    }
}

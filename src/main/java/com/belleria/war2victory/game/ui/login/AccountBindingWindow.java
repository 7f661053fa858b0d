/*
 * Collects an email, password and confirmation to bind the current game account, and serves as
 * both callbacks for the SDK bind call. Whoever creates the window does not show it. onProfile
 * stores the submitter the SDK hands over and only then shows the window. The apply button checks
 * the three fields locally and passes them to that submitter. The SDK then answers through
 * onMessage on success or onError on failure. On success the session flags are updated, every
 * window closes, and a dialog resumes the LoginController when the player dismisses it.
 */
package com.belleria.war2victory.game.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.LoginController;
import com.belleria.war2victory.game.ui.account.EulaWindow;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.InfoAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.tracking.LifecycleTracker;
import com.belleria.wistonesdk.api.callback.InfoCallback;
import com.belleria.wistonesdk.api.callback.MessageCallback;
import com.belleria.wistonesdk.api.callback.ProfileCallback;

public class AccountBindingWindow extends GameWindow implements MessageCallback, ProfileCallback {

    /**
     * Filled in createContentView and read only when apply is pressed.
     */
    protected EditText emailInput, passwordInput, confirmInput;
    /**
     * Trimmed copies of the inputs taken at the last apply press; they keep their values between
     * presses.
     */
    protected String email;
    protected String password;
    protected String confirmPassword;
    /**
     * Set by onProfile; while null, a valid apply press shows the loading indicator but sends
     * nothing.
     */
    protected InfoCallback submitter;
    protected LoginController controller;

    public AccountBindingWindow(LoginController controller, GameWindow back) {
        super(GameActivity.instance, back);
        this.controller = controller;
        this.setTitle(R.string.B0012);
        // The title-bar close plays the close sound and then closes this window through
        // windowController.
        setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playSound(R.raw.button_sound_close);
                windowController.close();
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        // Hides the loading indicator shown by the apply press before reporting the SDK message in
        // an InfoAlert.
        GameActivity.instance.hideLoading();
        showError(message);
    }

    @Override
    public void onProfile(InfoCallback submitter) {
        this.submitter = submitter;
        // The window is shown only here, so it appears only after the SDK has supplied a submitter
        // for the form.
        this.activity.windowManager.showWindow(this);
    }

    public void showError(String message) {
        InfoAlert ca = new InfoAlert(activity, message);
        AlertManager.show(activity, ca);
    }

    public void onBindSuccess(String wname) {
        // The session flags and email are updated before closeAll, and the controller is resumed
        // only when the player dismisses the success dialog.
        SessionState.accountBound = true;
        LifecycleTracker.getInstance().onAccountBound();
        SessionState.email = wname;
        windowController.closeAll();
        DialogUtils.showDialogResource(R.string.B0030, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountBindingWindow.this.controller.resume();
            }
        });

    }

    @Override
    public void onRefresh() {
    }


    @Override
    public void onMessage(String wname) {
        // Success path from the SDK: the message string is treated as the bound account name and
        // stored as SessionState.email.
        GameActivity.instance.hideLoading();
        onBindSuccess(wname);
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
        // Inflates the form and keeps references to its three fields; each field uses the Done
        // action and starts without focus.
        ViewGroup middle = (ViewGroup) View.inflate(this.activity, R.layout.binding_account_binding_and_registered, null);
        emailInput = (EditText) middle.findViewById(R.id.email);
        passwordInput = (EditText) middle.findViewById(R.id.pwd);
        confirmInput = (EditText) middle.findViewById(R.id.repwd);
        emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailInput.clearFocus();
        passwordInput.clearFocus();
        confirmInput.clearFocus();
        return middle;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        ViewGroup bottom = (ViewGroup) View.inflate(this.activity, R.layout.binding_account_login_bottom, null);
        Button statement = (Button) bottom.findViewById(R.id.statement1);
        // Opens an EulaWindow with this window as its back window; its close listener plays the
        // close sound and closes through windowController.
        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                EulaWindow eulaWindow = new EulaWindow(AccountBindingWindow.this);
                eulaWindow.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playSound(R.raw.button_sound_close);
                        windowController.close();
                    }
                });
                activity.windowManager.showWindow(eulaWindow);
            }
        });

        Button apply = (Button) bottom.findViewById(R.id.binding_and_login);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Inputs are trimmed, so leading and trailing spaces never count toward the
                // password length.
                email = emailInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                confirmPassword = confirmInput.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure, each with its own
                // toast: empty field, bad email, mismatch, then length.
                if ("".equals(email) || "".equals(password) || "".equals(confirmPassword)) {
                    MainUi.getInstance().animToast.showToastResource(R.string.B0026);
                    return;
                }
                // For example "a.b@x-y.com" matches: "a", ".b", "@", "x", "-y", ".com". "a@b"
                // fails because the domain needs at least one dot before its last label.
                if (!email.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
                    MainUi.getInstance().animToast.showToastResource(R.string.B0035);
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    MainUi.getInstance().animToast.showToastResource(R.string.B0036);
                    return;
                }
                // Both lengths are equal once the mismatch check has passed, so this is a
                // six-character minimum; "12345" is rejected and "123456" passes.
                if (password.length() < 6 || confirmPassword.length() < 6) {
                    MainUi.getInstance().animToast.showToastResource(R.string.B0037);
                } else {
                    // Loading is shown even when the SDK is disabled or no submitter is set; only
                    // onMessage or onError hide it.
                    GameActivity.instance.showLoading();
                    if (SessionState.sdkEnabled && submitter != null) {
                        // The email is passed twice, as the first and the fourth argument.
                        submitter.onInfo(email, password, confirmPassword, email);
                    }
                }
            }
        });
        return bottom;
    }

}

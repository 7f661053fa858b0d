/*
 * Static entry points for login, account switching, logout, password change, account binding and
 * opening the password-recovery page. Each is routed through one lazily created instance that
 * holds the SDK context and the current UserSession. Login and switch check network availability
 * and then hand off to a new LoginManager, while password change and binding create a
 * PasswordChanger or AccountBinder with the stored context. loadCurrentUser must run before
 * getCurrentUser is used, because the session stays null until then and LoginManager and
 * AccountBinder dereference it.
 */
package com.belleria.wistonesdk.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belleria.wistonesdk.account.AccountConfig;
import com.belleria.wistonesdk.config.ErrorMessages;
import com.belleria.wistonesdk.config.SdkSettings;
import com.belleria.wistonesdk.config.SsoConfig;
import com.belleria.wistonesdk.api.callback.AccountCallback;
import com.belleria.wistonesdk.api.callback.ChainCallback;
import com.belleria.wistonesdk.api.callback.ErrorCallback;
import com.belleria.wistonesdk.api.callback.MessageCallback;
import com.belleria.wistonesdk.api.callback.ProfileCallback;
import com.belleria.wistonesdk.api.callback.ReplyCallback;
import com.belleria.wistonesdk.api.callback.ResultErrorCallback;
import com.belleria.wistonesdk.exception.ServiceException;
import com.belleria.wistonesdk.exception.ValidationException;
import com.belleria.wistonesdk.util.LocalStore;
import com.belleria.wistonesdk.db.LogUtil;
import com.belleria.wistonesdk.util.NetworkUtil;
import com.belleria.wistonesdk.db.SdkFileReader;
import com.belleria.wistonesdk.util.WtgtStore;

import java.io.FileNotFoundException;

/**
 * Lazily created singleton. The context is read from the SDK (api.AccountManager) when the instance is first created,
 * so the SDK must hold it before the first call.
 */
public class AccountManager {
    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static AccountManager instance;
    private Context context = com.belleria.wistonesdk.api.AccountManager.getContext();
    /**
     * Session returned by getCurrentUser; it is null until loadCurrentUser runs, and logout
     * empties its fields but keeps the object.
     */
    private UserSession currentUser;
    /**
     * Session read from the Wtgt store; it replaces currentUser when the local belleria id is
     * empty.
     */
    private UserSession tempUser;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Passes an empty username and password to the full overload.
     */
    public static void login(ResultErrorCallback callback, ReplyCallback listener) {
        login(callback, listener, "", "");
    }

    /**
     * With no network, reports 10001 without creating a LoginManager.
     */
    public static void login(ResultErrorCallback callback, ReplyCallback listener, String username, String password) {
        if (!NetworkUtil.isNetworkAvailable(getInstance().context)) {
            callback.onError(10001, ErrorMessages.getErrorMessage(10001));
        } else {
            getInstance().loginInternal(callback, listener, username, password);
        }
    }

    public static void loginSwitch(ResultErrorCallback callback, ReplyCallback listener) {
        loginSwitch(callback, listener, "", "");
    }

    /**
     * Same network check as login, but the stored session is cleared first and the login uses
     * account number 1.
     */
    public static void loginSwitch(ResultErrorCallback callback, ReplyCallback listener, String username, String password) {
        if (!NetworkUtil.isNetworkAvailable(getInstance().context)) {
            callback.onError(10001, ErrorMessages.getErrorMessage(10001));
        } else {
            getInstance().switchAccount(callback, listener, username, password);
        }
    }

    public static final void logout(AccountCallback callback) {
        getInstance().logoutInternal(callback);
    }

    public static void bindPasswordChange(ErrorCallback errorCallback, ChainCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(getInstance().context)) {
            errorCallback.onError(10001, ErrorMessages.getErrorMessage(10001));
        } else {
            getInstance().changePasswordInternal(errorCallback, callback);
        }
    }

    public static void bindAccount(MessageCallback callback, ProfileCallback profile) {
        getInstance().bindAccountInternal(callback, profile);
    }

    public static final UserSession getCurrentUser() {
        return getInstance().currentUser;
    }

    public static void initAccount() {
        // Only opens the password-recovery page; no session is loaded here.
        getInstance().retrievePassword();
    }

    private void loadUser(UserSession user) {
        user.setBelleriaId(SdkFileReader.readBelleriaId(this.context));
        user.setEmail(SdkFileReader.readEmail(this.context));
    }

    /**
     * A missing Wtgt id file yields an empty belleria id rather than an error, while a
     * ValidationException from reading the email propagates to loadCurrentUser.
     */
    private void loadWtgtUser(UserSession user) throws ValidationException {
        try {
            user.setBelleriaId(SdkFileReader.readWtgtBelleriaId(this.context));
        } catch (FileNotFoundException e) {
            user.setBelleriaId("");
        }
        user.setEmail(SdkFileReader.readWtgtEmail(this.context));
    }

    private void loginInternal(ResultErrorCallback callback, ReplyCallback listener, String username, String password) {
        // Account number 0 is a plain login; switchAccount uses 1.
        new LoginManager(callback).login(listener, 0, username, password);
    }

    private void switchAccount(ResultErrorCallback callback, ReplyCallback listener, String username, String password) {
        LogUtil.log("account", "switch account with username and password.");
        // Runs before the new LoginManager starts, so that login sees the cleared Wtgt token and
        // store.
        clearSession();
        new LoginManager(callback).login(listener, 1, username, password);
    }

    private void changePasswordInternal(ErrorCallback errorCallback, ChainCallback callback) {
        new PasswordChanger(this.context, errorCallback).register(callback);
    }

    /**
     * Clears both stores, sets the session fields to empty strings rather than null, and returns
     * AccountConfig's current session to the callback. currentUser must already be loaded.
     */
    private void logoutInternal(AccountCallback callback) {
        LocalStore.clearBelleriaId(this.context);
        LocalStore.clearEmail(this.context);
        WtgtStore.clear(this.context);
        this.currentUser.setBelleriaId("");
        this.currentUser.setEmail("");
        callback.onResult(AccountConfig.getAccountSession());
    }

    private void bindAccountInternal(MessageCallback callback, ProfileCallback profile) {
        new AccountBinder(this.context, callback).register(profile);
    }

    /**
     * Example: if the local belleria id is empty and a Wtgt id is present, currentUser becomes
     * tempUser with the Wtgt id and email. A ValidationException is rethrown as ServiceException,
     * leaving currentUser holding the local data.
     */
    public void loadCurrentUser() throws ServiceException {
        this.currentUser = new UserSession();
        this.tempUser = new UserSession();
        loadUser(this.currentUser);
        try {
            loadWtgtUser(this.tempUser);
        } catch (ValidationException exception) {
            throw new ServiceException(exception);
        }
        if (TextUtils.isEmpty(this.currentUser.getBelleriaId())) {
            this.currentUser = this.tempUser;
        }
    }

    private static void clearSession() {
        AccountConfig.setWtgt("");
        WtgtStore.clear(getInstance().context);
    }

    private void retrievePassword() {
        LogUtil.log("account", "Retrieve Password");
        String mobile = SdkSettings.language;
        // The language is appended directly after forgetPwdUrl with no separator, followed by the
        // app id, a fixed version string and the region as query parameters.
        String url = String.valueOf(SsoConfig.forgetPwdUrl) + mobile + "&source=" + SsoConfig.appId + "&version=" + "1.0.3" + "&source_area=" + SdkSettings.region;
        LogUtil.log("account", new StringBuilder("Retrieve Password Url == ").append(url).toString());
        // Opens the URL with an ACTION_VIEW intent through the stored context, so any app able to
        // view the link can handle it.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        this.context.startActivity(intent);
    }
}

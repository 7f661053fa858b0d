/*
 * Registers a new account from profile fields the caller supplies and reports the outcome through
 * a MessageCallback. register hands this object to a ProfileCallback, which later calls onInfo
 * with username, passwords and email. onInfo checks the network, validates the fields locally,
 * then runs the server call on a one-shot HandlerThread. Validation failures go straight to the
 * callback on the calling thread. Server results travel as Messages to a Handler bound to the
 * constructing thread's looper, so onError and onMessage for those outcomes run there; on success
 * the current UserSession and the local and Wtgt stores are updated before the success message is
 * sent.
 */
package com.belleria.wistonesdk.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.belleria.wistonesdk.account.ApiResult;
import com.belleria.wistonesdk.account.RegisterUtil;
import com.belleria.wistonesdk.config.ErrorMessages;
import com.belleria.wistonesdk.api.callback.InfoCallback;
import com.belleria.wistonesdk.api.callback.MessageCallback;
import com.belleria.wistonesdk.api.callback.ProfileCallback;
import com.belleria.wistonesdk.exception.SdkException;
import com.belleria.wistonesdk.exception.ServerResponseException;
import com.belleria.wistonesdk.exception.ValidationException;
import com.belleria.wistonesdk.util.LocalStore;
import com.belleria.wistonesdk.util.NetworkUtil;
import com.belleria.wistonesdk.db.SdkFileReader;
import com.belleria.wistonesdk.util.WtgtStore;

import java.io.FileNotFoundException;
import java.net.ConnectException;

public class AccountBinder implements InfoCallback {
    /**
     * Receives errors and the success value; it is called directly for validation failures and
     * through the handler for server results.
     */
    private MessageCallback callback;
    private Context context;
    private Handler handler;
    /**
     * Username of the registration in flight. It is set on the worker thread just before the
     * server call and read back on success to fill the session email, the local store and the
     * success message.
     */
    private String pendingUsername;

    public AccountBinder(Context context, MessageCallback callback) {
        this.context = context;
        this.callback = callback;
        // Created with no looper argument, so it binds to the looper of the thread running the
        // constructor; that thread must have one, and every result message is handled there.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                if (data != null) {
                    switch (msg.what) {
                        // The what values and bundle keys must match sendError (-1,
                        // errorCode/errorMessage) and sendSuccess (1, belleria_wsmail).
                        case -1:
                            callback.onError(data.getInt("errorCode"), data.getString("errorMessage"));
                            return;
                        case 1:
                            callback.onMessage(data.getString("belleria_wsmail"));
                            return;
                        default:
                            super.handleMessage(msg);
                            return;
                    }
                }
            }
        };
    }

    /**
     * Targets the message at this object's handler, so sendToTarget queues it on the constructing
     * thread no matter which thread calls this.
     */
    private void sendMessage(Message msg) {
        msg.setTarget(this.handler);
        msg.sendToTarget();
    }

    /**
     * Marks the message with what = -1 and puts the code and text in its bundle, in the form the
     * handler reads back for onError.
     */
    private void sendError(Message msg, int errcode, String errmsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errcode);
        bundle.putString("errorMessage", errmsg);
        msg.setData(bundle);
        msg.what = -1;
        sendMessage(msg);
    }

    /**
     * Marks the message with what = 1 and puts the given string under belleria_wsmail for
     * onMessage.
     */
    private void sendSuccess(Message msg, String email) {
        Bundle bundle = new Bundle();
        bundle.putString("belleria_wsmail", email);
        msg.setData(bundle);
        msg.what = 1;
        sendMessage(msg);
    }

    /**
     * Passes this object to the profile callback, which is expected to call onInfo later with the
     * user's input.
     */
    public void register(ProfileCallback callback) {
        callback.onProfile(this);
    }

    @Override
    public void onInfo(String username, String password, String passwordAgain, String email) {
        // With no network, reports 10001 and makes no server call.
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            this.callback.onError(10001, ErrorMessages.getErrorMessage(10001));
        } else {
            validateAndBind(username, password, passwordAgain, email);
        }
    }

    private void validateAndBind(final String username, final String password, final String passwordAgain, final String email) {
        // Short-circuits in the order username, passwords, email, so only the first failing check
        // reports an error.
        if (!checkUsername(username) || !checkPasswords(password, passwordAgain) || !checkEmailFormat(email)) {
            return;
        }
        // A fresh thread is created for each call; it serves one task and then stops.
        final HandlerThread ht = new HandlerThread("bindHandlerThread");
        ht.start();
        Handler workerHandler = new Handler(ht.getLooper());
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // The looper stops once this single task returns, so the thread ends with it.
                ht.quit();
                ApiResult result = null;
                Message msg = new Message();
                try {
                    AccountBinder.this.pendingUsername = username;
                    // Blocking network call on the worker thread. When it throws, result stays
                    // null, so only the error message sent by the catch reaches the handler.
                    result = RegisterUtil.register(username, password, passwordAgain, email);
                } catch (ServerResponseException e) {
                    e.printStackTrace();
                    ApiResult apiResult = e.getResult();
                    if (apiResult != null) {
                        // The server code arrives as a string and is parsed to an int, e.g.
                        // "20005" becomes 20005.
                        AccountBinder.this.sendError(msg, Integer.valueOf(apiResult.getCode()).intValue(), apiResult.getMessage());
                    } else {
                        // A server error with no result body is reported with the generic code -7.
                        AccountBinder.this.sendError(msg, -7, ErrorMessages.getErrorMessage(-7));
                    }
                } catch (ConnectException e2) {
                    e2.printStackTrace();
                    AccountBinder.this.sendError(msg, 10004, ErrorMessages.getErrorMessage(10004));
                } catch (SdkException e3) {
                    e3.printStackTrace();
                    AccountBinder.this.sendError(msg, 10005, ErrorMessages.getErrorMessage(10005));
                }
                if (result != null) {
                    // Result type -1 is a server-side rejection carrying its own code and text, 1
                    // is success, and any other type is reported as -7.
                    switch (result.getResultType().intValue()) {
                        case -1:
                            AccountBinder.this.sendError(msg, Integer.parseInt(result.getCode()), result.getMessage());
                            break;
                        case 1:
                            UserSession user = AccountManager.getCurrentUser();
                            // The session email is set to the registered username, not to the
                            // email argument.
                            user.setEmail(AccountBinder.this.pendingUsername);
                            WtgtStore.saveBelleriaId(AccountBinder.this.context, user.getBelleriaId());
                            LocalStore.saveEmail(AccountBinder.this.context, AccountBinder.this.pendingUsername);
                            try {
                                // Reading the Wtgt record decides where the updated user is saved:
                                // a ValidationException saves it to the local store instead, and a
                                // FileNotFoundException makes WtgtStore save it.
                                String wtgtWstId = SdkFileReader.readWtgtBelleriaId(AccountBinder.this.context);
                                String wtgtEmail = SdkFileReader.readWtgtEmail(AccountBinder.this.context);
                                // The Wtgt record is updated only when it holds this same belleria
                                // id and no email yet.
                                if (user.getBelleriaId().equals(wtgtWstId) && TextUtils.isEmpty(wtgtEmail)) {
                                    WtgtStore.saveUser(AccountBinder.this.context, user);
                                }
                            } catch (ValidationException e5) {
                                LocalStore.saveUser(AccountBinder.this.context, user);
                            } catch (FileNotFoundException e6) {
                                WtgtStore.saveUser(AccountBinder.this.context, user);
                            }
                            // Sent only after all store writes, so onMessage runs after the saved
                            // state is in place.
                            AccountBinder.this.sendSuccess(msg, AccountBinder.this.pendingUsername);
                            break;
                        default:
                            AccountBinder.this.sendError(msg, -7, ErrorMessages.getErrorMessage(-7));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Empty and malformed addresses both report -6 and stop the bind.
     */
    private boolean checkEmailFormat(String email) {
        if (TextUtils.isEmpty(email)) {
            this.callback.onError(-6, ErrorMessages.getErrorMessage(-6));
            return false;
        } else if (!SdkFileReader.isEmailValid(email)) {
            this.callback.onError(-6, ErrorMessages.getErrorMessage(-6));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reports -2 when isUsernameValid fails and -3 when the format check fails; the error codes
     * differ from the message keys used (10002, 20016).
     */
    private boolean checkUsername(String username) {
        if (!SdkFileReader.isUsernameValid(username)) {
            this.callback.onError(-2, ErrorMessages.getErrorMessage(10002));
            return false;
        } else if (!SdkFileReader.isUsernameFormatValid(username)) {
            this.callback.onError(-3, ErrorMessages.getErrorMessage(20016));
            return false;
        } else {
            return true;
        }
    }

    /**
     * An invalid password and a mismatched repeat both report -4 with the same message.
     */
    private boolean checkPasswords(String password, String passwordAgain) {
        if (!SdkFileReader.isPasswordValid(password)) {
            this.callback.onError(-4, ErrorMessages.getErrorMessage(20007));
            return false;
        } else if (!SdkFileReader.isPasswordSame(password, passwordAgain)) {
            this.callback.onError(-4, ErrorMessages.getErrorMessage(20007));
            return false;
        } else {
            return true;
        }
    }
}

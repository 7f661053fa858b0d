/*
 * Changes a user's password. register hands this object to a ChainCallback, which later calls
 * onSuccess with the username, the old password and the new password twice. onSuccess checks the
 * network and validates locally, reporting failures directly to the ErrorCallback, then runs the
 * server call on a one-shot HandlerThread. Server outcomes are sent as Messages to a Handler bound
 * to the constructing thread's looper, which calls onError or onComplete there.
 */
package com.belleria.wistonesdk.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.belleria.wistonesdk.account.ApiResult;
import com.belleria.wistonesdk.account.ChangePasswordUtil;
import com.belleria.wistonesdk.config.ErrorMessages;
import com.belleria.wistonesdk.api.callback.BindCallback;
import com.belleria.wistonesdk.api.callback.ChainCallback;
import com.belleria.wistonesdk.api.callback.ErrorCallback;
import com.belleria.wistonesdk.exception.SdkException;
import com.belleria.wistonesdk.exception.ServerResponseException;
import com.belleria.wistonesdk.util.NetworkUtil;
import com.belleria.wistonesdk.db.SdkFileReader;

import java.net.ConnectException;

public class PasswordChanger implements BindCallback {
    /**
     * Receives validation errors directly and server results through the handler.
     */
    private ErrorCallback callback;
    private Context context;
    private Handler handler;

    public PasswordChanger(Context context, ErrorCallback callback) {
        this.context = context;
        this.callback = callback;
        // Bound to the looper of the thread running the constructor; what -2 carries an error
        // bundle and what 1 means success.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -2:
                        Bundle data = msg.getData();
                        callback.onError(data.getInt("errorCode"), data.getString("errorMessage"));
                        return;
                    case 1:
                        callback.onComplete();
                        return;
                    default:
                        super.handleMessage(msg);
                        return;
                }
            }
        };
    }

    private void sendMessage(Message msg) {
        msg.setTarget(this.handler);
        msg.sendToTarget();
    }

    public void register(ChainCallback callback) {
        callback.onNext(this);
    }

    /**
     * Signals success with what 1 and no data.
     */
    protected void sendSuccess(Handler workerHandler) {
        Message msg = this.handler.obtainMessage(1);
        sendMessage(msg);
    }

    /**
     * Builds the error bundle under errorCode and errorMessage. The text is stored with
     * putSerializable, but it is a String, so the handler's getString reads it back.
     */
    protected void sendError(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", code);
        bundle.putSerializable("errorMessage", msg);
        Message m = new Message();
        m.setData(bundle);
        m.what = -2;
        sendMessage(m);
    }

    /**
     * Checks in the order old password, new password, repeat match, reporting 20009, 20010 or
     * 20012 for the first failure; both validity failures use the 20007 message.
     */
    private boolean checkPasswords(String oldPassword, String newPassword, String newPasswordAgain) {
        if (!SdkFileReader.isPasswordValid(oldPassword)) {
            this.callback.onError(20009, ErrorMessages.getErrorMessage(20007));
            return false;
        } else if (!SdkFileReader.isPasswordValid(newPassword)) {
            this.callback.onError(20010, ErrorMessages.getErrorMessage(20007));
            return false;
        } else if (!SdkFileReader.isPasswordSame(newPassword, newPasswordAgain)) {
            this.callback.onError(20012, ErrorMessages.getErrorMessage(20012));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both username failures report 20016, with the 10002 message for an invalid name and the
     * 20016 message for a bad format.
     */
    private boolean checkUsername(String username) {
        if (!SdkFileReader.isUsernameValid(username)) {
            this.callback.onError(20016, ErrorMessages.getErrorMessage(10002));
            return false;
        } else if (!SdkFileReader.isUsernameFormatValid(username)) {
            this.callback.onError(20016, ErrorMessages.getErrorMessage(20016));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSuccess(String username, String oldPassword, String newPassword, String newPasswordAgain) {
        // With no network, reports 10001 and makes no server call.
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            this.callback.onError(10001, ErrorMessages.getErrorMessage(10001));
        } else {
            validateAndChangePassword(username, oldPassword, newPassword, newPasswordAgain);
        }
    }

    private void validateAndChangePassword(final String username, final String oldPassword, final String newPassword, final String newPasswordAgain) {
        if (!checkUsername(username) || !checkPasswords(oldPassword, newPassword, newPasswordAgain)) {
            return;
        }
        // A fresh thread is created for each request and quit in the finally block after its
        // single task, whatever the outcome.
        final HandlerThread ht = new HandlerThread("changePwdHandlerThread");
        ht.start();
        final Handler workerHandler = new Handler(ht.getLooper());
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResult result = ChangePasswordUtil.changePassword(username, oldPassword, newPassword, newPasswordAgain);
                    // A null result ends the task without sending a message.
                    if (result == null) {
                        return;
                    }
                    // Result type -1 forwards the server's code and text, 1 reports success, and
                    // any other type reports the generic -7.
                    switch (result.getResultType().intValue()) {
                        case -1:
                            // The code is a string parsed to an int, e.g. "20012" becomes 20012.
                            PasswordChanger.this.sendError(Integer.parseInt(result.getCode()), result.getMessage());
                            break;
                        case 1:
                            PasswordChanger.this.sendSuccess(workerHandler);
                            break;
                        default:
                            PasswordChanger.this.sendError(-7, ErrorMessages.getErrorMessage(-7));
                            break;
                    }
                } catch (ServerResponseException e) {
                    e.printStackTrace();
                    ApiResult result2 = e.getResult();
                    if (result2 != null) {
                        PasswordChanger.this.sendError(Integer.parseInt(result2.getCode()), result2.getMessage());
                    } else {
                        PasswordChanger.this.sendError(-7, ErrorMessages.getErrorMessage(-7));
                    }
                } catch (ConnectException e2) {
                    e2.printStackTrace();
                    PasswordChanger.this.sendError(10004, ErrorMessages.getErrorMessage(10004));
                } catch (SdkException e3) {
                    e3.printStackTrace();
                    PasswordChanger.this.sendError(10005, ErrorMessages.getErrorMessage(10005));
                } finally {
                    ht.quit();
                }
            }
        });
    }
}

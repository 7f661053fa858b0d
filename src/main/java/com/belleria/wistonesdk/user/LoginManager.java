/*
 * Runs login requests on one background HandlerThread shared by all instances and reports outcomes
 * through a per-instance Handler on the thread that constructed the manager. login posts
 * loginInternal, which calls the server through LoginUtil and passes the numeric result to
 * dispatchResult. dispatchResult either retries with account data or turns the code into a
 * Message. The handler updates the current UserSession and calls the ResultErrorCallback, or, for
 * what 3, hands this object to the ReplyCallback, which supplies credentials back through
 * onCompleted. That second step validates the credentials and posts setEmailAndLogin to the same
 * thread, which feeds dispatchResult again; state passes between steps through AccountConfig's
 * static api result, account info and session.
 */
package com.belleria.wistonesdk.user;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.belleria.wistonesdk.account.AccountConfig;
import com.belleria.wistonesdk.account.AccountInfo;
import com.belleria.wistonesdk.account.AccountSession;
import com.belleria.wistonesdk.account.ApiResult;
import com.belleria.wistonesdk.api.account.LoginUtil;
import com.belleria.wistonesdk.config.ErrorMessages;
import com.belleria.wistonesdk.api.callback.ExtendedCompletionCallback;
import com.belleria.wistonesdk.api.callback.ReplyCallback;
import com.belleria.wistonesdk.api.callback.ResultErrorCallback;
import com.belleria.wistonesdk.exception.SdkException;
import com.belleria.wistonesdk.exception.ServerResponseException;
import com.belleria.wistonesdk.util.LocalStore;
import com.belleria.wistonesdk.db.SdkFileReader;
import com.belleria.wistonesdk.util.WtgtStore;

import java.net.ConnectException;

public class LoginManager implements ExtendedCompletionCallback {
    /**
     * Per instance, so each LoginManager receives the results of its own logins.
     */
    private Handler handler;
    /**
     * Receives onResult and onError. Validation failures are reported on the calling thread, and
     * server outcomes on the handler's thread.
     */
    private ResultErrorCallback callback;
    /**
     * Set by login and read by the handler when what 3 arrives.
     */
    private ReplyCallback listener;
    /**
     * Created once under the class lock and never quit, so logins from every instance run one at a
     * time in posting order.
     */
    private static HandlerThread loginThread;

    public LoginManager(ResultErrorCallback callback) {
        this.callback = callback;
        startLoginThread();
    }

    /**
     * Maps failures to result codes instead of throwing: ConnectException becomes 10004, and every
     * other exception becomes 10005.
     */
    private int performLogin(int type) {
        try {
            return LoginUtil.login(type);
        } catch (ConnectException e) {
            e.printStackTrace();
            return 10004;
        } catch (SdkException e2) {
            e2.printStackTrace();
            return 10005;
        } catch (ServerResponseException e3) {
            e3.printStackTrace();
            return 10005;
        } catch (Exception e) {
            e.printStackTrace();
            return 10005;
        }
    }

    /**
     * Same mapping as performLogin, for the call that sends account info and credentials.
     */
    private int performLoginWithAccount(int operation, AccountInfo accountInfo, String newPassword, String accountPassword, String verifyCode) {
        try {
            return LoginUtil.login(operation, accountInfo, newPassword, accountPassword, verifyCode);
        } catch (ConnectException e) {
            e.printStackTrace();
            return 10004;
        } catch (SdkException e2) {
            e2.printStackTrace();
            return 10005;
        } catch (ServerResponseException e3) {
            e3.printStackTrace();
            return 10005;
        } catch (Exception e) {
            e.printStackTrace();
            return 10005;
        }
    }

    private void startLoginThread() {
        synchronized (LoginManager.class) {
            if (loginThread == null) {
                loginThread = new HandlerThread("loginThread");
                loginThread.start();
            }
        }
        // Has no looper argument, so it binds to the looper of the thread running the constructor,
        // which must have one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int loginResultCode;
                UserSession userSession = AccountManager.getCurrentUser();
                switch (msg.what) {
                    // what -2 carries a server rejection code in obj. -100 is shown with the
                    // generic -7 text, and -2 is reported as 20005 when AccountConfig's last
                    // result code is 20005; other codes here produce no callback.
                    case -2:
                        int resultCode = ((Integer) msg.obj).intValue();
                        switch (resultCode) {
                            case -100:
                                LoginManager.this.callback.onError(resultCode, ErrorMessages.getErrorMessage(-7));
                                break;
                            case -2:
                                if (Integer.parseInt(AccountConfig.getApiResult().getCode()) == 20005) {
                                    loginResultCode = 20005;
                                } else {
                                    loginResultCode = resultCode;
                                }
                                LoginManager.this.callback.onError(loginResultCode, AccountConfig.getApiResult().getMessage());
                                break;
                            case -1:
                                LoginManager.this.callback.onError(resultCode, AccountConfig.getApiResult().getMessage());
                                break;
                        }
                        break;
                    case -1:
                        // what -1 carries a code in obj: 10004 reports the connection message and
                        // 10005 the SDK-failure message. Any other code sent by dispatchResult's
                        // default branch produces no callback.
                        int resultCode2 = ((Integer) msg.obj).intValue();
                        switch (resultCode2) {
                            case 10004:
                                LoginManager.this.callback.onError(resultCode2, ErrorMessages.getErrorMessage(10004));
                                break;
                            case 10005:
                                LoginManager.this.callback.onError(resultCode2, ErrorMessages.getErrorMessage(10005));
                                break;
                        }
                        break;
                    case 1:
                        // Success copies email, id, bind flag and sub-user list from
                        // AccountConfig's session into the current user, then saves the id to the
                        // Wtgt store before calling onResult.
                        AccountSession accountSession = AccountConfig.getAccountSession();
                        userSession.setEmail(accountSession.getEmail());
                        userSession.setBelleriaId(accountSession.getBelleriaId());
                        boolean bound = true;
                        // Any bind flag other than 1 counts as not bound.
                        if (accountSession.getIsBindAccount() != 1) {
                            bound = false;
                        }
                        userSession.setBindAccount(bound);
                        userSession.setSpUserList(accountSession.getSpUserList());
                        WtgtStore.saveBelleriaId(com.belleria.wistonesdk.api.AccountManager.getContext(), accountSession.getBelleriaId());
                        LoginManager.this.callback.onResult(accountSession);
                        break;
                    case 3:
                        ReplyCallback replyCallback = LoginManager.this.listener;
                        AccountInfo accountInfo = AccountConfig.getAccountInfo();
                        AccountSession accountSession2 = AccountConfig.getAccountSession();
                        // The email comes from the account info when present, otherwise from the
                        // session, and otherwise stays empty.
                        String email = "";
                        if (accountInfo != null) {
                            email = accountInfo.getEmail();
                        } else if (accountSession2 != null) {
                            email = accountSession2.getEmail();
                        }
                        userSession.setEmail(email);
                        // Passes this manager as the continuation; the listener answers through
                        // onCompleted or loginWithCredentials.
                        replyCallback.onReply(LoginManager.this);
                        break;
                    default:
                        LoginManager.this.callback.onError(-7, ErrorMessages.getErrorMessage(-7));
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    protected void loginInternal(ReplyCallback listener, int accountNumber, String username, String password) {
        // Captured before the server call. An empty belleria id marks a first-time user, whose
        // server-issued id dispatchResult saves locally.
        boolean isNewUser = TextUtils.isEmpty(AccountManager.getCurrentUser().getBelleriaId());
        ApiResult apiResult = AccountConfig.getApiResult();
        int loginResultCode = 0;
        // When the last stored result has type -2, no server call is made and loginResultCode
        // stays 0, so dispatchResult takes its 0 branch with the stored account info.
        if (apiResult == null || apiResult.getResultType().intValue() != -2) {
            loginResultCode = performLogin(accountNumber);
        }
        dispatchResult(accountNumber, loginResultCode, isNewUser, username, password);
    }

    /**
     * Turns a result code into a handler message, recursing once per retry. Example: accountNumber
     * 0 with code 0 calls performLoginWithAccount(0, ...) and dispatches its result; if that
     * result is 1, what 1 is sent.
     */
    private void dispatchResult(int accountNumber, int loginResultCode, boolean isNewUser, String username, String password) {
        Message msg;
        AccountInfo accountInfo = AccountConfig.getAccountInfo();
        // An AccountInfo with an email forces the listener hand-off. Otherwise a new user has the
        // server-issued belleria id saved locally.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getEmail())) {
            accountNumber = 1;
        } else if (accountInfo != null && isNewUser) {
            LocalStore.saveBelleriaId(com.belleria.wistonesdk.api.AccountManager.getContext(), accountInfo.getBelleriaId());
        }
        switch (loginResultCode) {
            case -100:
            case -2:
            case -1:
                // Server rejections keep their code so the handler can choose the text.
                msg = handler.obtainMessage(-2, Integer.valueOf(loginResultCode));
                break;
            case 0:
                if (accountNumber == 0) {
                    int retryResultCode = performLoginWithAccount(0, accountInfo, "", username, password);
                    dispatchResult(accountNumber, retryResultCode, isNewUser, username, password);
                    return;
                } else if (accountNumber == 1 || accountNumber == 2) {
                    // Hand over to the reply listener to continue the login.
                    msg = handler.obtainMessage(3);
                    break;
                } else {
                    // Account numbers other than 0, 1 and 2 retry with operation 3.
                    int retryResultCode = performLoginWithAccount(3, accountInfo, "", username, password);
                    dispatchResult(accountNumber, retryResultCode, isNewUser, username, password);
                    return;
                }
            case 1:
                msg = handler.obtainMessage(1);
                break;
            default:
                // Any other code, including 10004 and 10005 from the exception mapping, is sent as
                // what -1.
                msg = handler.obtainMessage(-1, Integer.valueOf(loginResultCode));
                break;
        }
        // Queues the message on the handler's thread, so the callbacks run there and not on the
        // login thread.
        msg.sendToTarget();
    }

    @Override
    public void onCompleted(final String username, final String password, final ReplyCallback listener) {
        // Plain credential entry with no check code or value, so loginWithCredentials validates
        // both fields and uses operation 1.
        loginWithCredentials(username, password, listener, "", "");
    }

    /**
     * A non-empty value skips username and password validation and uses operation 3. Otherwise
     * both fields are validated on the calling thread and operation 1 is used; nothing is posted
     * when validation fails.
     */
    public void loginWithCredentials(String username, String password, ReplyCallback listener, final String checkCode, final String value) {
        if (!TextUtils.isEmpty(value)) {
            new Handler(this.loginThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LoginManager.this.setEmailAndLogin(3, username, password, checkCode, value);
                }
            });
        } else if (checkUsername(username) && checkPassword(password)) {
            new Handler(this.loginThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LoginManager.this.setEmailAndLogin(1, username, password, checkCode, value);
                }
            });
        }
    }

    public void login(ReplyCallback listener, int accountNumber, String username, String password) {
        // Stored before posting so the handler can reach the listener when what 3 arrives.
        this.listener = listener;
        new Handler(this.loginThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoginManager.this.loginInternal(listener, accountNumber, username, password);
            }
        });
    }

    /**
     * Reports -2 for an invalid username and -3 for a bad format, matching AccountBinder.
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

    private boolean checkPassword(String password) {
        if (!SdkFileReader.isPasswordValid(password)) {
            this.callback.onError(-4, ErrorMessages.getErrorMessage(20007));
            return false;
        }
        return true;
    }

    /**
     * Requires AccountConfig to hold account info, whose email is overwritten with the username
     * before the call. The password goes in as the new-password argument, and the check code and
     * value go in as account password and verify code; those last two are also passed to
     * dispatchResult as username and password for any retry.
     */
    private void setEmailAndLogin(int loginArgument, String username, String password, String placeholder, String otp) {
        AccountInfo accountInfo = AccountConfig.getAccountInfo();
        accountInfo.setEmail(username);
        int loginResultCode = performLoginWithAccount(loginArgument, accountInfo, password, placeholder, otp);
        dispatchResult(loginArgument, loginResultCode, false, placeholder, otp);
    }
}

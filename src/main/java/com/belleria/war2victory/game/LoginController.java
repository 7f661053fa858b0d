/*
 * Drives the client's login and switch flows as a chain of network protocol replies. Most requests
 * are sent with this object as listener, and onCmmandFinished routes each reply by protocol id to
 * the next step. A normal login runs account info (5) or login info (1), then requestLogin starts
 * the CommandManager, and onReconnect triggers the enter-server check (1001). From there it goes
 * through session start, server config (8016), base prototypes (3007), initial data ending in
 * 1017, and four chat requests (6016) before finishLogin. City, account and server switches reuse
 * parts of this chain, and switchMode, kept until onSwitchComplete, tells the shared finish which
 * extra steps to run. Results go into static SessionState fields that the rest of the game reads.
 */
package com.belleria.war2victory.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.exception.AuthException;
import com.belleria.war2victory.exception.EmptyAccountException;
import com.belleria.war2victory.support.HelpshiftHelper;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.ConnectionListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.ServiceRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.login.LoginChoiceResponse;
import com.belleria.war2victory.data.net.login.LoginStatusResponse;
import com.belleria.war2victory.data.net.chat.ChatRefreshCommand;
import com.belleria.war2victory.data.net.city.CityCommand;
import com.belleria.war2victory.data.net.account.AccountInfoResponse;
import com.belleria.war2victory.data.net.account.LoginInfoResponse;
import com.belleria.war2victory.data.net.server.ServerList;
import com.belleria.war2victory.data.net.error.ServerErrorResponse;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.game.base.GameBootstrap;
import com.belleria.war2victory.game.system.analytics.AnalyticsController;
import com.belleria.war2victory.game.newbieguide.GuideView;
import com.belleria.war2victory.game.ui.account.LoginDialog;
import com.belleria.war2victory.game.ui.account.QueueWindow;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.info.InfoCallback;
import com.belleria.war2victory.game.ui.info.InfoWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.game.ui.login.InviteCodeDialog;
import com.belleria.war2victory.game.ui.login.LoginChooseWindow;
import com.belleria.war2victory.game.ui.task.TaskTipView;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.dialog.MessageDialog;
import com.belleria.war2victory.layout.dialog.ServerListDialog;
import com.belleria.war2victory.tracking.LifecycleTracker;
import com.belleria.war2victory.render.AccountStore;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.NetworkUtil;
import com.belleria.wistonesdk.user.AccountManager;
import com.belleria.wistonesdk.account.AccountSession;
import com.belleria.wistonesdk.api.callback.AccountCallback;
import com.belleria.wistonesdk.api.callback.ResultErrorCallback;

/**
 * Implements four callback interfaces so that one instance receives protocol replies, socket
 * events, bootstrap hooks, and SDK login results or errors.
 */
public class LoginController implements CommandListener, ConnectionListener, GameBootstrap, ResultErrorCallback {

    /**
     * Singleton sender for the pre-session protocols 1, 2, 3 and 5; game-side requests go through
     * dataCenter.
     */
    private final ServiceRegistry netManager;

    /**
     * Singleton that holds the reused command objects, looked up by protocol id with getCommand,
     * and sends the in-game requests; requestLogin registers this controller on it and starts it.
     */
    private final CommandManager dataCenter;

    /**
     * SDK session set by onResult or setAccount. handleLoginResult reads its email and temp-id
     * flag, and requestEnterServer attaches it to request 1001.
     */
    private AccountSession account;

    /**
     * Counted SDK login failures; onError skips code -2 when counting, and onResult resets the
     * count to 0.
     */
    private int failCount = 0;

    /**
     * Name passed to switchAccount; onSwitchComplete copies it into SessionState.email once the
     * account switch finishes.
     */
    private String accountName;

    /**
     * Parent for the server list dialog that opens when the protocol 2 reply arrives; clearWindow
     * sets it to null.
     */
    private GameWindow parentWindow;

    /**
     * Which switch is in progress; onSwitchComplete reads it and sets it back to Ignore.
     */
    private SwitchMode switchMode = SwitchMode.Ignore;

    // counts down the remaining 6016 state requests before the login is finished
    private int loginStep = 4;

    /**
     * Set by startSession and cleared by onSocketInterruption, so one interruption after a session
     * start triggers a single requestLogin retry.
     */
    private boolean loggingIn = false;

    public LoginController() {
        super();
        netManager = ServiceRegistry.getInstance();
        dataCenter = CommandManager.getInstance();
        init();
    }

    public void init() {

    }

    /**
     * Asks for the server list with no parent window.
     */
    public void clearWindow() {
        showLoginWindow(null);
    }

    /**
     * Shared dialog for fatal paths: confirming restarts the game instead of retrying the step.
     */
    private void showExitDialog() {
        DialogUtils.showDialogResource(R.string.nv01s141, new OnClickListener() {

            @Override
            public void onClick(View v) {
                GameActivity.instance.restartGame();
            }
        });
    }

    /**
     * Routes the enter-server reply (1001) by stateCode. 1 starts the session, 2 asks which login
     * to use (1004), 3 means queued, -1 and -5 only show a message, and -2 and 4 restart the SDK
     * login when SDK login is on.
     */
    private void beginLogin(LoginStatusResponse state) {

        if (state.stateCode == 1) {
            startSession();
        } else if (state.stateCode == 2) {
            requestLoginChoice();
        } else if (state.stateCode == 3) {
            // For code 3, the queue message is formatted with state.seconds and 1001 is sent again
            // after 30000 ms. If the answer is 3 again, this repeats, so the client polls every 30
            // seconds until another code arrives.
            String message = String.format(GameActivity.instance.getText(R.string.S09983).toString(), state.seconds);
            AlertManager.show(GameActivity.instance, new QueueWindow(message));
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    requestEnterServer();
                }
            }, 30000L);
        } else if (state.stateCode == -1) {
            GameActivity.instance.hideLoading();
            AlertManager.show(GameActivity.instance, new MessageDialog(state.message));
        } else if (state.stateCode == -2) {

            // For -2, the server message is shown and the SDK login restarts only on confirm; code
            // 4 below restarts it at once. Without SDK login, both codes are ignored.
            if (SessionState.sdkLogin) {
                DialogUtils.showDialog(state.message, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        initSdkLogin();
                    }
                });
            }

        } else if (state.stateCode == 4) {

            if (SessionState.sdkLogin) {
                initSdkLogin();
            }

        } else if (state.stateCode == -5) {
            // Code -5 displays alertMessage, not message.
            AlertManager.show(GameActivity.instance, new MessageDialog(state.alertMessage));
        }
    }

    private void handleAccountInfo(AccountInfoResponse cmd) {

        // SessionState.accountName must be set before protocol 5 answers. An empty name throws here
        // and login goes no further.
        if (TextUtils.isEmpty(SessionState.accountName)) {
            throw new NullPointerException("UserName is NULL!!!!");
        }

        // The notice is skipped only when noticeType is not 2 and either the device is online or
        // noticeType is 0. Example: noticeType 1 while offline opens the InfoWindow, but
        // noticeType 0 while offline goes straight on. The window's confirm also calls
        // requestLoginInfo, so both paths continue to protocol 1.
        if (cmd.noticeType != 2 && (NetworkUtil.isConnected(GameActivity.instance) || cmd.noticeType == 0)) {
            requestLoginInfo();

        } else {
            InfoWindow infoWindow = new InfoWindow(cmd.noticeType == 2, cmd.noticeTitle, cmd.noticeText, cmd.noticeUrl,
                    new InfoCallback() {

                        @Override
                        public void onConfirm() {
                            requestLoginInfo();
                        }
                    });

            GameActivity.instance.windowManager.showWindow(infoWindow);
        }
    }

    private void openLink(String token, String uid) {

        // Auth and empty-account failures are only printed, so login continues either way.
        try {
            AccountStore.saveAccount(GameActivity.instance, uid);
        } catch (AuthException e) {
            e.printStackTrace();
        } catch (EmptyAccountException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the auto-login flag that initSdkLogin reads back on the next SDK login.
     */
    private void setNotifyEnabled(boolean value) {
        AccountStore.setAutoLogin(GameActivity.instance, value);
    }

    /**
     * Handles the login info reply (protocol 1). stateCode 1 or 2 with a non-empty token fills
     * SessionState and the game server address; any other code or missing data ends at the restart
     * dialog.
     */
    private void handleLoginResult(NetCommand cmd) {

        if (cmd.stateCode == 1 || cmd.stateCode == 2) {
            LoginInfoResponse loginResponse = (LoginInfoResponse) cmd;

            if (TextUtils.isEmpty(loginResponse.token)) {
                showExitDialog();

                return;
            }

            SessionState.userId = loginResponse.userId;

            // With SDK login, the account counts as bound only if it has an email and is not a
            // temporary id. The auto-login flag captured by initSdkLogin is saved again here and,
            // when set, the account is stored.
            if (SessionState.sdkLogin) {
                String uid = account.getEmail();

                SessionState.email = uid;
                SessionState.accountBound = !TextUtils.isEmpty(uid) && !account.isTempId();
                boolean loginInProgress = GameActivity.instance.loginInProgress;

                setNotifyEnabled(loginInProgress);

                if (loginInProgress) {
                    openLink(uid, GameActivity.instance.authToken);
                }
            }

            SessionState.serverId = loginResponse.lastServerId;
            SessionState.serverName = loginResponse.worldName;

            // serverAddress must be a host and a port separated by one colon. "game:9000" gives
            // host game and port 9000, while a value with no colon or with two colons splits into
            // a length other than 2 and leads to the restart dialog. A non-numeric port makes
            // parseInt throw NumberFormatException.
            String[] serverAddress = loginResponse.serverAddress.split(":");

            if ((serverAddress == null) || (serverAddress.length != 2)) {
                showExitDialog();

                return;
            }

            SessionState.serverHost = serverAddress[0];
            SessionState.serverPort = Integer.parseInt(serverAddress[1]);

            // stateCode 2 first sends protocol 6, and its reply (case 6 below) then calls
            // requestLogin, so both codes end in requestLogin.
            if (cmd.stateCode == 2) {
                ServiceRegistry.getInstance().sendCommands(true, this, new int[] {
                    6
                });
            } else {
                requestLogin();
            }
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onCmmandFinished(NetCommand command) {

        // Single entry point for every reply sent with this listener. Each case hands off to the
        // next step, so adding a step means sending a new id and adding its case here.
        switch (command.protocolId) {

            case 5:
                handleAccountInfo((AccountInfoResponse) command);
                break;

            case 1001:
                beginLogin((LoginStatusResponse) command);
                break;

            // Server error reply, routed here by startSession. Pending commands are cancelled and
            // loading is stopped before the message is shown, and confirming restarts the game.
            case 1003:
                GameActivity.instance.playSound((byte) 0);
                dataCenter.cancel();
                dataCenter.setLoading(false);
                GameActivity.instance.hideLoading();
                ServerErrorResponse errorCmd = (ServerErrorResponse) command;
                DialogUtils.showDialog(errorCmd.message, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameActivity.instance.restartGame();
                    }
                });
                break;

            case 1:
                // Protocols 1 and 6 act only when the reply is marked encrypted; other replies
                // with these ids are ignored.
                if (command.encrypted) {
                    handleLoginResult(command);
                }

                break;

            case 6:
                if (command.encrypted) {
                    requestLogin();
                }

                break;

            // Tail of the login chain, traced from loginStep 4 when the 1017 reply arrives. It
            // sends the step-4 request and drops to 3; each 6016 reply then sends the next step
            // (3, 2, 1) and decrements. The reply arriving at 0 calls finishLogin and leaves
            // loginStep at -1.
            case 1017:
            case 6016:
                if (loginStep <= 0) {
                    finishLogin();
                } else {
                    sendLoginStep();
                }

                loginStep--;
                break;

            case 1004:
                handleLoginChoice((LoginChoiceResponse) command);
                break;

            // 2002 is the city switch reply from switchCity; it reruns the initial data load.
            case 2002:
                requestInitialData();
                break;

            case 8016:
                onServerConfigResponse();
                break;

            case 3007:
                onBasePrototypeResponse();
                break;

            case 2:
                handleServerList( command);
                break;

            default:
                break;
        }
    }

    /**
     * Registers this controller on the CommandManager before starting it. Reached from
     * handleLoginResult, from the protocol 6 reply, from switchServer and after a socket
     * interruption.
     */
    private void requestLogin() {
        dataCenter.register(this);
        dataCenter.start();
    }

    /**
     * Begins the game session: marks loggingIn for onSocketInterruption, sends protocol 3, routes
     * server errors (1003) here, starts analytics, then opens the config step.
     */
    private void startSession() {

        loggingIn = true;

        netManager.sendCommands(true, this, new int[] {
            3
        });

        ((ServerErrorResponse) dataCenter.getCommand(1003)).setListener(this);

        AnalyticsController analyticsController = new AnalyticsController();
        analyticsController.start();

        requestServerConfig();
    }

    private void requestServerConfig() {

        Logger.debug("ServerLogin", "requestServerConfig");

        // Only the 8016 reply advances the chain; 6 and 1 go along with it on the CommandManager.
        dataCenter.sendCommands(true, this, new int[] {
                6, 1, 8016
        });
    }

    private void onServerConfigResponse() {

        Logger.debug("ServerLogin", "responseServerConfig  successed back");
        requestBasePrototype();

        LifecycleTracker tracker = LifecycleTracker.getInstance();
        tracker.start();
    }

    private void requestBasePrototype() {

        Logger.debug("ServerLogin", "requestBasePrototype");

        // Of these ids, only 3007 has a case in onCmmandFinished; its reply moves on to
        // requestInitialData.
        dataCenter.sendCommands(true, this, new int[] {
                17011, 6001, 8020, 4006, 3007
        });
    }

    private void onBasePrototypeResponse() {

        Logger.debug("ServerLogin", "responseBasePrototype   successed back");
        requestInitialData();
    }

    private void requestInitialData() {

        // Reset here so that city switches, which enter at this step through 2002, run the full
        // four-request chat chain again.
        loginStep = 4;

        // Of these ids, only 1017 has a case in onCmmandFinished; its reply starts the 6016 steps.
        dataCenter.sendCommands(true, this, new int[] {
                10006, 4001, 2001, 2026, 2018, 17001, 17002, 3005, 22006, 13002, 1005, 5001, 1020, 1017
        });

    }

    private void sendLoginStep() {

        // The same reused 6016 command object is reconfigured for each step. Step 4 requests 4,
        // step 3 requests 2, step 2 requests 1 and step 1 requests 0; any other step value sends
        // it with its previous settings.
        ChatRefreshCommand cmd = ((ChatRefreshCommand) dataCenter.getCommand(6016));

        switch (loginStep) {

            case 1:
                cmd.setRequest(0, -1L, (byte) 0);
                break;

            case 2:
                cmd.setRequest(1, -1L, (byte) 0);
                break;

            case 3:
                cmd.setRequest(2, -1L, (byte) 0);
                break;

            case 4:
                cmd.setRequest(4, -1L, (byte) 0);
                break;
        }

        dataCenter.sendCommands(true, this, new int[] {
            6016
        });
    }

    /**
     * Common end of a login and of every switch.
     */
    private void finishLogin() {
        HelpshiftHelper.onEnterGame();

        GameActivity.instance.playSound((byte) 1);

        // showGame runs only if musicEnabled was already true before this call. The flag is then
        // set, so the release check below depends only on cityMode.
        if (GameActivity.musicEnabled) {
            GameActivity.instance.showGame();
        }

        GameActivity.musicEnabled = true;
        saveSettings();

        if (GameActivity.musicEnabled && GameActivity.instance.cityMode) {
            GameActivity.instance.getWorldData().release();
        }

        // A server switch clears the world page manager before onSwitchComplete closes all
        // windows.
        if (switchMode == SwitchMode.SwithServer) {
            GameActivity.instance.getWorldData().getPageManager().reset();
        }

        onSwitchComplete();
    }

    /**
     * Key "1" of the "setting" preferences holds the server id. loadSettings reads the same key and
     * defaults to 0.
     */
    private void saveSettings() {
        SharedPreferences.Editor editor = GameActivity.instance.getSharedPreferences("setting",
                Context.MODE_PRIVATE).edit();

        editor.putInt("1", SessionState.serverId);
        editor.commit();
    }

    /**
     * Restores the last saved server id into SessionState before any login; a first run gives 0.
     */
    private final void loadSettings() {
        SharedPreferences settings = GameActivity.instance.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        SessionState.serverId = settings.getInt("1", 0);
    }

    /**
     * Captures the stored auto-login flag into loginInProgress before calling the SDK;
     * handleLoginResult reads it back after protocol 1.
     */
    private void initSdkLogin() {
        boolean isAutoLogin = AccountStore.isAutoLogin(GameActivity.instance);

        GameActivity.instance.loginInProgress = isAutoLogin;
        AccountManager.login(this, GameActivity.instance);
    }

    /**
     * Entry point for a login: restores the saved server id, then starts the SDK login or, without
     * SDK login, verifyLogin.
     */
    public final void resume() {
        loadSettings();

        if (SessionState.sdkLogin) {
            initSdkLogin();
        } else {
            verifyLogin();
        }
    }

    /**
     * Every error first hides loading and clears auto-login. failCount counts every code except -2
     * and is reset only by onResult; once it exceeds 3, the exit dialog replaces the normal one.
     * Example: three 10001 errors each show the restart dialog, and a fourth brings failCount to 4
     * and shows the exit dialog instead.
     */
    @Override
    public void onError(int code, String msg) {
        GameActivity.instance.hideLoading();
        setNotifyEnabled(false);

        if (code != -2) {
            failCount++;
        }

        if (failCount > 3) {
            DialogUtils.showDialogResource(R.string.exit_login, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GameActivity.instance.restartGame();
                }
            });

            return;
        }

        switch (code) {
            case 10001:
                DialogUtils.showDialog(msg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameActivity.instance.restartGame();
                    }

                });
                break;

            case 10004:
                DialogUtils.showDialog(msg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameActivity.instance.restartGame();
                    }

                });
                break;

            case 10005:
                DialogUtils.showDialog(msg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameActivity.instance.restartGame();
                    }
                });
                break;

            case 20005:
                DialogUtils.showDialog(msg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameActivity.instance.restartGame();
                    }
                });
                break;

            case -1:
                DialogUtils.showDialog(msg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameActivity.instance.restartGame();
                    }
                });
                break;

            // Unlisted codes, and -2, offer the login dialog again instead of restarting; 20001
            // also turns on debug mode first.
            default:

                if (code == 20001) {
                    GameActivity.debugMode = true;
                }

                DialogUtils.showDialog(msg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LoginDialog dialog = new LoginDialog(GameActivity.instance.sdkClient);
                        GameActivity.instance.windowManager.showWindow(dialog);
                    }
                });
        }
    }

    /**
     * Enters the login chain at the 2002 step. The reply reloads initial data and ends in
     * finishLogin, where onSwitchComplete resets switchMode.
     */
    public void switchCity(long cityId) {
        switchMode = SwitchMode.SwithCity;
        GameActivity.instance.showLoading();

        CityCommand meCommand = (CityCommand) dataCenter.getCommand(2002);
        meCommand.setCityId(cityId);
        dataCenter.sendCommands(this, new int[] {
            2002
        });
    }

    /**
     * stateCode -1 ends at the restart dialog, and a count of zero or less only logs and returns.
     * Otherwise loading is hidden and the server list opens over parentWindow.
     */
    protected void handleServerList(NetCommand command) {
        final ServerList serverList = (ServerList) command;

        if (serverList.stateCode == -1) {
            DialogUtils.showDialog(serverList.message, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GameActivity.instance.restartGame();
                }
            });
            return;
        }

        if (serverList.serverCount <= 0) {
            Logger.warn("ServerLogin", "Prot2 server count <= 0");
            return;
        }
        GameActivity.instance.hideLoading();

        ServerListDialog serverlist = new ServerListDialog(parentWindow);
        GameActivity.instance.windowManager.showWindow(serverlist);
    }

    @Override
    public void beginLogin(GameBootstrap.LoginCallback callback) {
        callback.onSdkReady();
    }

    public void notifyCallback(GameBootstrap.Callback callback) {
        callback.onDone();
    }

    /**
     * Shows loading until the protocol 2 reply, handled in handleServerList, hides it.
     */
    public void showLoginWindow(GameWindow parentWindow) {
        this.parentWindow = parentWindow;
        GameActivity.instance.showLoading();
        netManager.sendCommands(true, this, new int[] {
            2
        });
    }

    /**
     * SDK login success: stores the session, resets failCount and takes the SDK id as the account
     * name, which handleAccountInfo requires. An email only ever sets accountBound to true here,
     * never to false. An unbound account is sent to the login chooser instead of verifyLogin.
     */
    @Override
    public void onResult(AccountSession account) {
        this.account = account;
        SessionState.loggedIn = true;
        failCount = 0;
        SessionState.accountName = account.getBelleriaId();

        if (!TextUtils.isEmpty(account.getEmail())) {
            SessionState.accountBound = true;
        }

        if (!SessionState.accountBound) {
            showLoginChooser();
        } else {
            verifyLogin();
        }
    }

    /**
     * If the CommandManager is running, protocol 1002 is sent first, and login info is requested
     * only from its reply; otherwise login info is requested at once. The stored name becomes
     * SessionState.email in onSwitchComplete.
     */
    public void switchAccount(String userName) {
        this.accountName = userName;
        switchMode = SwitchMode.SwithAccount;

        GameActivity.instance.playSound((byte) 0);

        if (CommandManager.getInstance().isRunning()) {
            CommandManager.getInstance().sendCommands(true, new CommandListener() {

                @Override
                public void onCmmandFinished(NetCommand command) {
                    requestLoginInfo();
                }
            }, new int[] {
                1002
            });
        } else {
            requestLoginInfo();
        }
    }

    /**
     * Clears main-screen hints, then reconnects through requestLogin. A running CommandManager is
     * sent 1002 first and is reset from its reply before requestLogin.
     */
    public void switchServer(String serverName, boolean isMine) {
        GameActivity.instance.showLoading();

        if (serverName == null) {
            throw new NullPointerException("param 'servLogedName' is null");
        }

        switchMode = SwitchMode.SwithServer;
        GameActivity.instance.playSound((byte) 0);

        ToolBarMenuManager toolbar = MainUi.getInstance().toolBar;

        if (toolbar != null) {
            toolbar.clearFlash();
        }

        TaskTipView tip = MainUi.getInstance().mainUiOverlay;

        if (tip != null) {
            tip.hide();
        }

        if (CommandManager.getInstance().isRunning()) {
            CommandManager.getInstance().sendCommands(true, new CommandListener() {

                @Override
                public void onCmmandFinished(NetCommand command) {
                    CommandManager.getInstance().reset();
                    requestLogin();
                }
            }, new int[] {
                1002
            });
        } else {
            requestLogin();
        }
    }

    /**
     * Once GameActivity has started initialization, protocol 5 and its notice step are skipped and
     * login info is requested directly.
     */
    public void verifyLogin() {

        if (GameActivity.instance.initStarted) {
            requestLoginInfo();
        } else {
            netManager.sendCommands(true, this, new int[] {
                5
            });
        }
    }

    /**
     * Unlike onResult, this does not reset failCount or set the account name.
     */
    public void setAccount(AccountSession account) {
        this.account = account;
        SessionState.loggedIn = true;
    }

    /**
     * Protocol 1; its reply is handled by handleLoginResult.
     */
    protected void requestLoginInfo() {
        netManager.sendCommands(true, this, new int[] {
            1
        });
    }

    /**
     * Reached from login choice code 2; the invite code dialog receives this controller.
     */
    public void showServerSelect() {
        GameActivity.instance.hideLoading();
        InviteCodeDialog.show(GameActivity.instance, this);

    }

    /**
     * Each reconnect sends the enter-server request 1001 again with the current account.
     */
    @Override
    public void onReconnect() {
        requestEnterServer();
    }

    /**
     * Only shows a message; no retry is scheduled here.
     */
    @Override
    public void onSocketConnectionFailed() {
        Logger.warn("ServerLogin", "onSocketConnectionFailed");
        MessageDialog messageBox = new MessageDialog(R.string.S3002);
        AlertManager.show(GameActivity.instance, messageBox);
    }

    public enum SwitchMode {
        SwithAccount,
        SwithCity,
        SwithServer,
        Ignore,
    }

    /**
     * Always cancels pending commands. requestLogin is retried only if a session was started since
     * the last interruption, because loggingIn is cleared before the retry and set again only by
     * startSession.
     */
    @Override
    public void onSocketInterruption() {
        dataCenter.cancel();

        if (loggingIn) {
            loggingIn = false;
            Logger.warn("ServerLogin", "onSocketInterruption");
            GameActivity.instance.playSound((byte) 0);
            requestLogin();
        }

    }

    protected void requestEnterServer() {

        // Attaches the SDK session to the reused 1001 command object before sending it.
        LoginStatusResponse cmd = ((LoginStatusResponse) dataCenter.getCommand(1001));
        cmd.setAccount(account);
        dataCenter.sendCommands(true, this, new int[] {
                1001
        });

    }

    /**
     * Reply to 1004: 1 starts the session, 2 opens the invite code dialog, and anything else shows
     * the server message.
     */
    protected void handleLoginChoice(LoginChoiceResponse cmd) {
        if (cmd.stateCode == 1) {
            startSession();
        } else if (cmd.stateCode == 2) {
            showServerSelect();
        } else {
            AlertManager.show(GameActivity.instance, new MessageDialog(cmd.message));
        }
    }

    /**
     * Opened as a root window, after loading is hidden, when the SDK account has no binding; the
     * window receives this controller.
     */
    protected void showLoginChooser() {
        GameActivity.instance.hideLoading();
        LoginChooseWindow loginChooseWindow = new LoginChooseWindow(GameActivity.instance, this);
        GameActivity.instance.windowManager.openRootWindow(loginChooseWindow);
    }

    public void requestLoginChoice() {
        dataCenter.sendCommands(true, this, new int[] {
                1004
        });
    }

    /**
     * Shared finish: closes every window and the newbie guide, then runs the steps specific to the
     * switch and returns switchMode to Ignore for all three switch kinds.
     */
    protected void onSwitchComplete() {
        GameActivity.instance.windowManager.closeAll();
        GuideView.getInstance().destroy();
        GameActivity.instance.hideLoading();

        if (MainUi.getInstance().mainUiOverlay != null) {
            MainUi.getInstance().mainUiOverlay.show();
        } else {
            // At the first login the main screen is not built yet: the task tip reads this reply
            // when it opens, or refreshes when the reply comes later.
            CommandManager.getInstance().sendCommands(new CommandListener() {

                @Override
                public void onCmmandFinished(NetCommand command) {
                    MainUi.getInstance().expandTaskTip();
                }
            }, new int[] {
                10008
            });
        }

        if (switchMode == SwitchMode.SwithServer) {
            DialogUtils.showDialog(String.format(GameActivity.instance.getText(R.string.S11590).toString(),
                    SessionState.serverName), new OnClickListener() {

                // Guards against repeated clicks so the startup dialogs open only once for this
                // dialog.
                boolean clicked = false;

                @Override
                public void onClick(View v) {
                    if (!clicked) {
                        clicked = true;
                        GameActivity.instance.showStartupDialogs();
                    }
                }
            });

            switchMode = SwitchMode.Ignore;

            // The chat display and startup flow are reset only when the chat view exists.
            if (MainUi.getInstance().chatView != null) {
                MainUi.getInstance().chatView.resetDisplay();
                GameActivity.instance.startupFlow.initialize();
            }

            if (MainUi.getInstance().unionWarButton != null) {
                // Uses the cached 5001 command object, one of the initial data requests, to update
                // the union war entrance.
                ArmyGroupData2 armyGroupCommand = (ArmyGroupData2) CommandManager.getInstance().getCommand(5001);
                MainUi.getInstance().updateUnionWarEntrance(armyGroupCommand);
            }

        } else if (switchMode == SwitchMode.SwithAccount) {
            // An account switch marks the new name as a bound email account.
            SessionState.email = accountName;
            SessionState.accountBound = true;
            switchMode = SwitchMode.Ignore;

            if (MainUi.getInstance().chatView != null) {
                MainUi.getInstance().chatView.resetDisplay();
                GameActivity.instance.startupFlow.initialize();
            }

            if (MainUi.getInstance().animToast != null) {
                MainUi.getInstance().animToast.showToastResource(R.string.B0031);
            }
        } else if (switchMode == SwitchMode.SwithCity) {
            switchMode = SwitchMode.Ignore;
        }
    }

    /**
     * Does nothing without SDK login. Otherwise, once the SDK logout completes, the stored account
     * settings are cleared and the game restarts.
     */
    public void exitSdkAccount() {

        if (SessionState.sdkLogin) {
            AccountManager.logout(new AccountCallback() {

                @Override
                public void onResult(AccountSession session) {
                    AccountStore.clearSettings(GameActivity.instance);
                    GameActivity.instance.restartGame();
                }
            });
        }
    }
}

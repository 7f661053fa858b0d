/*
 * Hosts the game on Android: onCreate sets up the window, screen metrics, the optional SDK, the
 * model, the login controller and the layout. The layout is one GameSurfaceView that first shows
 * the splash scene, plus window and alert containers and a loading overlay. Network and SDK
 * callbacks then drive login, and showGame or showGameWithTip switch the surface to the city
 * scene. The scene methods swap which scene the single surface renders and adjust MainUi mode and
 * toasts, so worldData must already exist. The static instance, read by many helpers, is set in
 * initAppInfo and cleared in onDestroy.
 */
package com.belleria.war2victory.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belleria.framework.Scene;
import com.belleria.framework.layout.LayoutParams;
import com.belleria.framework.view.GameSurfaceView;
import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.splash.BaseScreen;
import com.belleria.war2victory.activity.splash.SplashScreen;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.net.packet.PlayerInfo;
import com.belleria.war2victory.exception.AutoLoginException;
import com.belleria.war2victory.game.LoginController;
import com.belleria.war2victory.game.WaveDispatcher;
import com.belleria.war2victory.game.battle.GameManagers;
import com.belleria.war2victory.game.base.GameBootstrap;
import com.belleria.war2victory.game.base.GameEngine;
import com.belleria.war2victory.game.base.LoginTask;
import com.belleria.war2victory.game.base.ResourceLoader;
import com.belleria.war2victory.game.base.UiModelHolder;
import com.belleria.war2victory.game.newbieguide.GuideView;
import com.belleria.war2victory.game.status.ChatManager;
import com.belleria.war2victory.game.logic.AutoActionTimer;
import com.belleria.war2victory.game.ui.SceneView;
import com.belleria.war2victory.game.ui.account.LoginDialog;
import com.belleria.war2victory.game.ui.activities.ActivityCenterHandler;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.mainui.toolbar.AccountIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.AlertIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.MailIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.RankingIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ShopIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.StockpileIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.TaskIcon;
import com.belleria.war2victory.game.ui.research.ResearchQueueManager;
import com.belleria.war2victory.game.ui.training.TrainingQueueManager;
import com.belleria.war2victory.game.ui.window.WindowController;
import com.belleria.war2victory.layout.dialog.ExitGameDialog;
import com.belleria.war2victory.layout.dialog.NoNetworkDialog;
import com.belleria.war2victory.tracking.LifecycleTracker;
import com.belleria.war2victory.render.AccountStore;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.NetworkUtil;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.SoundManager;
import com.belleria.war2victory.support.HelpshiftHelper;
import com.belleria.wistonesdk.user.AccountManager;
import com.belleria.wistonesdk.api.callback.CompletionCallback;
import com.belleria.wistonesdk.api.callback.ReplyCallback;
import com.belleria.wistonesdk.db.SdkFileReader;
import com.belleria.wistonesdk.exception.ServiceException;
import com.belleria.wistonesdk.exception.ValidationException;

import java.io.FileNotFoundException;

/**
 * Abstract base whose protected hooks (initSdk, initController, createSceneView, onModelReady,
 * setGameView, hasSavedAccount, initSessionManager, initResourceLoader) can be overridden by
 * subclasses; onCreate and initGame call them in a fixed order.
 */
public abstract class GameActivity extends Activity implements
        GameBootstrap.Listener, GameEngine,
        LoginTask.Listener, ReplyCallback {

    /**
     * Callback that receives an error message string.
     */
    public interface ErrorCallback {
        void onResult(String errorMsg);
    }

    /**
     * Read by onPause and onResume to decide whether to send stage 2 or stage 1 to soundManager.
     */
    public static boolean musicEnabled = false;
    public static boolean debugMode = false;
    /**
     * Set by restartGame just before the process is killed.
     */
    public static boolean restarting = false;
    public BaseScreen activityController;
    public LoginController sessionManager;
    public WindowController windowManager;
    public GameManagers worldData;
    public SceneView sceneView;
    public ChatManager startupFlow;
    public AutoActionTimer soundManager;
    public ResourceLoader resourceLoader;
    /**
     * False after onResume and true after onStop.
     */
    public boolean stopped = false;
    /**
     * Set to true only when a LoginTask is started by startLogin.
     */
    public boolean initStarted = false;
    /**
     * Set to true by showCityView.
     */
    public boolean cityMode = false;
    /**
     * Callback received in onReply, kept so the auto-login failure dialog can later build a
     * LoginDialog with it.
     */
    public CompletionCallback sdkClient;
    public String authToken;
    public boolean loginInProgress;
    /**
     * Points at the live activity from initAppInfo until onDestroy; code across the game reaches
     * the activity through it.
     */
    public static GameActivity instance = null;
    protected UiModelHolder gameModel;
    /**
     * Set by initSdk when the SDK throws ServiceException; handleInit checks it before starting
     * login.
     */
    protected boolean initFailed = false;
    private GameSurfaceView gameSurfaceView;
    private LoginTask initTask;
    /**
     * Scene that was showing when showWindow switched to the status scene; hideWindow restores it.
     */
    private Scene savedWindowState;
    private View loadingView;
    private AnimationDrawable loadingAnimation;
    private boolean paused = false;
    /**
     * True between showLoading and hideLoading; onBackPressed ignores the back key while it is
     * set.
     */
    private boolean loading;
    private AudioManager audioManager;

    /**
     * Does nothing while the guide or an alert is on screen, so nothing stacks on top of them.
     */
    public void showStartupDialogs() {
        if (GuideView.isActive()
                || AlertManager.isShowing())
            return;
        // Reads the PlayerInfo cached under command 22006; the cast and the status read need that
        // command to have been received already.
        PlayerInfo userProfile = (PlayerInfo) CommandManager.getInstance().getCommand(
                22006);
        // Only status 1 or 2 triggers an activity-center request; every other status does nothing.
        switch (userProfile.status) {
            case 1:
            case 2:
                new ActivityCenterHandler(null).sendRequest();
                break;
        }
    }

    /**
     * Sends command 1002, then finishes and kills the process on a 1000 ms delay posted to the
     * calling thread's looper. restarting stays true until the process dies.
     */
    public void restartGame() {
        restarting = true;
        CommandManager.getInstance().sendCommands(true, soundManager,
                new int[]{1002});
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    public GameSurfaceView gameView() {
        return gameSurfaceView;
    }

    /**
     * Jumps to absolute map coordinates, while moveBy keeps an absolute tile for the world scene's
     * show() to centre on. Both then switch to the world scene. They read worldData directly, so
     * getWorldData must already have created it.
     */
    public void moveTo(int x, int y) {
        worldData.getMapManager().centerMapTo(x, y);
        showWorldView();
    }

    public void moveBy(int x, int y) {
        worldData.getMapManager().setPresetPoint(x, y);
        showWorldView();
    }

    /**
     * getWorldData creates worldData if needed, so the direct worldData read on the next line is
     * non-null. The scale reset means a previous zoom does not carry over.
     */
    public void showMapView() {
        getWorldData().getCityView().scale = 1.0f;
        gameSurfaceView.setScene(worldData.getCityView());
        MainUi.getInstance().showFieldMode();
        MainUi.getInstance().animToast.clearToasts();
        MainUi.getInstance().animToast
                .showToastResource(R.string.S10015);
    }

    /**
     * Reads worldData directly, so getWorldData must have run before this is called.
     */
    public void showWorldView() {
        MainUi.getInstance().showMapPositionMode();
        gameSurfaceView.setScene(worldData.getMapManager());
        SoundManager.getInstance().playMusic(R.raw.bg_world);
        MainUi.getInstance().animToast.clearToasts();
        MainUi.getInstance().animToast
                .showToastResource(R.string.S10016);
    }

    /**
     * Unlike the other scene methods, this one marks cityMode and switches music on a 1500 ms
     * delay. new Handler() needs a looper on the calling thread, normally the UI thread.
     */
    public void showCityView() {
        gameSurfaceView.setScene(getWorldData().getPageManager());
        MainUi.getInstance().showNormalMode();
        cityMode = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playMusic(R.raw.bg_city);
            }
        }, 1500);
        MainUi.getInstance().animToast.clearToasts();
        MainUi.getInstance().animToast
                .showToastResource(R.string.S09997);
    }

    public void reshowCityView() {
        showCityView();
    }

    /**
     * Picks the exit dialog's flag. With the SDK on, matching ids give ExitGameDialog(false) and
     * differing ids give ExitGameDialog(true); without the SDK it is always false.
     */
    public void showVersionDialog() {
        if (SessionState.sdkEnabled) {
            String pid = AccountManager.getCurrentUser().getBelleriaId();
            String sdid = "";
            try {
                // If reading throws, sdid keeps its initial value and is compared as it is.
                sdid = SdkFileReader.readWtgtBelleriaId(this);
            } catch (FileNotFoundException | ValidationException e) {
            }
            if (pid.equals(sdid)) {
                ExitGameDialog popup = new ExitGameDialog(false);
                AlertManager.show(GameActivity.instance, popup);
            } else {
                ExitGameDialog popup = new ExitGameDialog(true);
                AlertManager.show(GameActivity.instance, popup);
            }
        } else {
            ExitGameDialog popup = new ExitGameDialog(false);
            AlertManager.show(GameActivity.instance, popup);
        }
    }

    /**
     * Login flow entry point. sdkClient is stored first so the failure dialog's click handler can
     * reach it later.
     */
    @Override
    public void onReply(CompletionCallback callback) {
        sdkClient = callback;
        // With a saved auto-login account, it loads the token and completes the callback with the
        // current user's email, passing this as the reply target.
        if (hasSavedAccount()) {
            try {
                authToken = AccountStore.loadAccount(this);
                callback.onCompleted(AccountManager.getCurrentUser().getEmail(),
                        authToken, this);
            } catch (AutoLoginException e) {
                e.printStackTrace();
                hideLoading();
                DialogUtils.showDialogResource(
                        R.string.auto_login_failed,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoginDialog popup = new LoginDialog(
                                        GameActivity.instance.sdkClient);
                                windowManager
                                        .showWindow(popup);
                            }
                        }
                );
            }
        } else {
            // With no saved account, it goes straight to the manual LoginDialog.
            hideLoading();
            LoginDialog popup = new LoginDialog(callback);
            windowManager.showWindow(popup);
        }
    }

    /**
     * Creates the shared GameManagers on the first call; later calls return the same object.
     */
    public GameManagers getWorldData() {
        if (worldData == null)
            worldData = new GameManagers();
        return worldData;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Forwards the stage byte to soundManager, which onCreate creates only after initGame has
     * finished.
     */
    public void playSound(byte eventType) {
        soundManager.setStage(eventType);
    }

    public Scene getSavedWindowState() {
        return gameSurfaceView.getScene();
    }

    /**
     * Remembers the current scene, hides the window layer and shows the status scene; hideWindow
     * undoes each step. A second call before hideWindow would save the status scene itself.
     */
    public void showWindow() {
        MainUi.getInstance().showBattlefield();
        savedWindowState = gameSurfaceView.getScene();
        windowManager.setVisible(false);
        gameSurfaceView.setScene(worldData.getStatusManager());
    }

    public void hideWindow() {
        MainUi.getInstance().hideBattlefield();
        windowManager.setVisible(true);
        gameSurfaceView.setScene(savedWindowState);
    }

    /**
     * Closes any open window and shows the building-info scene with a tip toast.
     */
    public void showRetryTip() {
        MainUi.getInstance().showCityMode();
        windowManager.close();
        gameSurfaceView.setScene(worldData.getBuildingInfo());
        MainUi.getInstance().animToast.clearToasts();
        MainUi.getInstance().animToast
                .showToastResource(R.string.S09473);
    }

    /**
     * Runs on the UI thread so callers on other threads can use it. Its order is show MainUi,
     * refresh its parts, refresh research, build the city view through getWorldData, then switch
     * scenes, update countdowns and play stage 1.
     */
    public void showGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("GameActivity", "showGame");
                resetMainUi();
                refreshMainUi();
                ResearchQueueManager.getInstance().refresh();
                MainUi.getInstance().refreshAll();
                getWorldData().getCityView();
                showCityView();
                CityCountdownManager.getInstance()
                        .updateVisibility();
                instance.playSound((byte) 1);
            }
        });
    }

    /**
     * Same sequence as showGame without MainUi.refreshAll. It ends with showStartupDialogs, so
     * those dialogs appear after the city scene is up.
     */
    public void showGameWithTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("GameActivity", "showGameAndStartTip");
                resetMainUi();
                refreshMainUi();
                ResearchQueueManager.getInstance().refresh();
                getWorldData().getCityView();
                showCityView();
                CityCountdownManager.getInstance()
                        .updateVisibility();
                instance.playSound((byte) 1);
                showStartupDialogs();
            }
        });
    }

    /**
     * Closes windows, shows the army scene and passes isCityMode on to MainUi.showCityScene.
     */
    public void showMainView(boolean isCityMode) {
        windowManager.close();
        gameSurfaceView.setScene(worldData.getArmyManager());
        MainUi.getInstance()
                .showCityScene(isCityMode);
        MainUi.getInstance().animToast.clearToasts();
        MainUi.getInstance().animToast
                .showToastResource(R.string.S09474);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The null checks allow calls before initLoadingView has run; the loading flag is set either
     * way.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.bringToFront();
        }
        if (loadingAnimation != null)
            loadingAnimation.start();
        loading = true;
    }

    /**
     * Mirrors showLoading; clearing loading re-enables the back key.
     */
    public void hideLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (loadingAnimation != null)
            loadingAnimation.stop();
        loading = false;
    }

    /**
     * Adds eight toolbar icons in this fixed order, each built with the current instance.
     */
    public void addToolbarIcons() {
        MainUi.getInstance().addToolBarIcon(new TaskIcon(instance));
        MainUi.getInstance().addToolBarIcon(new AlertIcon(instance));
        MainUi.getInstance().addToolBarIcon(new MailIcon(instance));
        MainUi.getInstance().addToolBarIcon(
                new AllianceIcon(instance));
        MainUi.getInstance().addToolBarIcon(new RankingIcon(instance));
        MainUi.getInstance().addToolBarIcon(new AccountIcon(instance));
        MainUi.getInstance().addToolBarIcon(new ShopIcon(instance));
        MainUi.getInstance().addToolBarIcon(
                new StockpileIcon(instance));
    }

    /**
     * Order matters. initAppInfo sets instance and requests the no-title window feature, which
     * Android requires before setContentView runs inside initGame. soundManager is created only if
     * initGame left it null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlatform();
        initAnalytics();
        applyTestMode();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initAppInfo();
        initGame();
        if (soundManager == null)
            soundManager = new AutoActionTimer();
    }

    protected void initPlatform() {
        LifecycleTracker.getInstance().start(this.getApplicationContext());
    }

    protected void initAnalytics() {
        HelpshiftHelper.initialize(getApplication());
    }

    /**
     * A non-empty string extra "0" turns on test mode. The int extra "1" (default 0) becomes the
     * server id, both are stored in SessionState, and a toast appears.
     */
    private void applyTestMode() {
        Intent intent = getIntent();
        if (intent != null) {
            String sid = intent.getStringExtra("0");
            if (!TextUtils.isEmpty(sid)) {
                int serverId = intent.getIntExtra("1", 0);
                SessionState.testAccount = sid;
                SessionState.testServerId = serverId;
                Toast.makeText(GameActivity.this, "Test Mode",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * instance is assigned first so the later steps and initGame can use GameActivity.instance.
     */
    private void initAppInfo() {
        instance = this;
        initWindowFlags();
        initScreenMetrics();
        try {
            PackageManager pm = getPackageManager();
            AppConfig.versionName = pm.getPackageInfo(AppConfig.packageName,
                    0).versionName;
            AppConfig.versionCode = pm.getPackageInfo(AppConfig.packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK runs first so initFailed is set before handleInit checks it. initLayout builds
     * windowManager, which onResume uses, and the loading view, which showLoading and
     * hideLoading use.
     */
    protected void initGame() {
        initSdkIfNeeded();
        initGameModel();
        initSessionManager();
        initLayout();
        initResourceLoader();
        sceneView = createSceneView();
        SoundManager.getInstance().setContext(this);
        WaveDispatcher.getInstance().initHandler();
        TrainingQueueManager.getInstance().reload();
    }

    /**
     * With initTask set, it marks initStarted and runs the task with this as listener; otherwise
     * it goes straight to startGame.
     */
    private void startLogin() {
        if (initTask != null) {
            initStarted = true;
            initTask.start(this);
        } else
            startGame();
    }

    /**
     * Clears the static instance, so later reads of GameActivity.instance get null.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        instance = null;
        SoundManager.getInstance().stopMusic();

    }

    /**
     * Volume keys adjust the music stream, show the system volume UI and update SoundManager.
     * Returning true consumes them; other keys, or any key before audioManager is set, go to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (audioManager != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI
                                    | AudioManager.FLAG_PLAY_SOUND);
                    SoundManager.getInstance().updateVolume();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
                            | AudioManager.FLAG_PLAY_SOUND);
                    SoundManager.getInstance().updateVolume();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops surface rendering and the tracker and pauses music; the surface check covers a pause
     * before initGameView created it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        LifecycleTracker.getInstance().stop(this);
        if (gameSurfaceView != null)
            gameSurfaceView.stop();
        if (musicEnabled)
            instance.playSound((byte) 2);
        SoundManager.getInstance().pauseMusic();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        hideLoading();
    }

    /**
     * Forces landscape before super.onResume, then restarts rendering and the tracker and
     * refreshes the current window.
     */
    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onResume();
        paused = false;
        LifecycleTracker.getInstance().start(this);
        stopped = false;
        if (gameSurfaceView != null)
            gameSurfaceView.start();
        // Assumes onCreate finished initLayout; windowManager is null until then.
        windowManager.refreshCurrent();
        if (musicEnabled)
            instance.playSound((byte) 1);
        SoundManager.getInstance().resumeMusic();
    }

    /**
     * Requests landscape again on every start, not only on resume.
     */
    @Override
    public void onStart() {
        super.onStart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Back goes to the first match: close an alert, step back in the window stack, or else show
     * the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (loading || GuideView.isActive()) {
            // Ignore back while loading or during the newbie guide
            return;
        }
        if (AlertManager.isShowing()) {
            AlertManager.hide();
        } else if (windowManager.isShowing())
            windowManager.back();
        else
            showVersionDialog();
    }

    public void startGame() {
        handleInit();
    }

    /**
     * If SDK init failed, it shows a dialog whose button restarts the game; otherwise login begins
     * through sessionManager with this as listener.
     */
    protected void handleInit() {
        if (initFailed) {
            DialogUtils.showDialogResource(
                    R.string.init_userinfo_failed,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            restartGame();
                        }
                    }
            );
        } else
            sessionManager.beginLogin(this);
    }

    protected void initSessionManager() {
        sessionManager = new LoginController();
    }

    protected void initResourceLoader() {
        resourceLoader = new ResourceLoader();
    }

    protected SceneView createSceneView() {
        return new SceneView();
    }

    protected void onModelReady(UiModelHolder gameModel) {
    }

    private void initGameModel() {
        gameModel = UiModelHolder.getInstance();
        onModelReady(gameModel);
    }

    private void initLayout() {
        View mainView = LayoutInflater.from(this).inflate(
                R.layout.layout_game_main, null);
        setGameView(mainView);
        initController();
        initGameView();
    }

    protected boolean hasSavedAccount() {
        return AccountStore.isAutoLogin(this);
    }

    /**
     * A ServiceException here only sets initFailed; the error is reported later by handleInit.
     */
    protected void initSdk() {
        try {
            com.belleria.wistonesdk.api.AccountManager.init(this, "China",
                    "ww2_add", "zh_CN", "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    false);
        } catch (ServiceException e) {
            initFailed = true;
        }
    }

    protected void initSdkIfNeeded() {
        if (SessionState.sdkEnabled)
            initSdk();
    }

    /**
     * SDK callback that lets the login controller carry on.
     */
    @Override
    public void onSdkReady() {
        sessionManager.resume();
    }

    /**
     * Creates the ChatManager once. Login starts only when the device is connected; otherwise
     * isNetworkAvailable shows a dialog and nothing starts until the next call.
     */
    @Override
    public void onNetworkReady() {
        if (startupFlow == null)
            startupFlow = new ChatManager();
        if (isNetworkAvailable()) {
            startLogin();
        }
    }

    protected void setGameView(View gameView) {
        setContentView(gameView);
    }

    /**
     * Has a side effect: when there is no connection it shows NoNetworkDialog before returning
     * false.
     */
    private final boolean isNetworkAvailable() {
        if (!NetworkUtil.isConnected(this)) {
            NoNetworkDialog popup = new NoNetworkDialog(instance);
            AlertManager.show(instance, popup);
            return false;
        }
        return true;
    }

    protected void initController() {
        activityController = new SplashScreen(this);
    }

    private final void initWindowFlags() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Copies the display's pixel width and height into ScreenSize before ScreenSize.init runs, so
     * init sees the current size.
     */
    private final void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        ScreenSize.width = dm.widthPixels;
        ScreenSize.height = dm.heightPixels;
        ScreenSize.init();
    }

    /**
     * The splash controller is initialized and shown before the surface joins the layout. The
     * findViewById calls that follow need setGameView to have set the content first.
     */
    private void initGameView() {
        if (gameSurfaceView == null)
            gameSurfaceView = new GameSurfaceView(this);
        activityController.init();
        gameSurfaceView.showScene(activityController);
        RelativeLayout gameLayout = (RelativeLayout) findViewById(R.id.game_layout);
        gameLayout.addView(gameSurfaceView, LayoutParams.FULL_SCREEN);
        MainUi.getInstance().initContainer();
        initLoadingView();
        initWindowsAndAlerts();
    }

    /**
     * The window and alert containers come from the inflated main layout.
     */
    private void initWindowsAndAlerts() {
        windowManager = new WindowController(
                this,
                (FrameLayout) findViewById(R.id.window_container),
                findViewById(R.id.window_mask)
        );
        AlertManager.init(
                findViewById(R.id.model_alert_mask),
                (ViewGroup) findViewById(R.id.layout_model_alert)
        );
    }

    private void initLoadingView() {
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading);
            // An empty click handler makes the overlay clickable.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Swallow touches so nothing behind the loading view reacts
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v,
                                       MotionEvent event) {
                    return true;
                }
            });
        }
        // The cast needs the loading image view's drawable to be an AnimationDrawable.
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) ((ImageView) loadingView
                    .findViewById(R.id.loading_image_view)).getDrawable();
        }
    }

    /**
     * Refreshes menu, city view, server time, chat mode and task tip, then shows the main view
     * last.
     */
    public void refreshMainUi() {
        MainUi.getInstance().refreshMenu();
        MainUi.getInstance().refreshCityView();
        MainUi.getInstance().refreshSeverTime();
        MainUi.getInstance().setChatMode();
        MainUi.getInstance().openTaskTip();
        MainUi.getInstance().showMainView();
    }

    /**
     * Makes MainUi visible; showGame and showGameWithTip call it before refreshMainUi.
     */
    protected void resetMainUi() {
        MainUi.getInstance().show();
    }
}

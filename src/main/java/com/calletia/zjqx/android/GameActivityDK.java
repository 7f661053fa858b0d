/*
 * Plugs the Baidu game SDK into the game's base activity. initGame registers the packet factory
 * and builds the splash controller and the Baidu login handler. It then configures and initializes
 * the SDK and creates the analytics and ad page objects, and only after that runs the base
 * initGame. initSessionManager and initController hand out loginHandler and gameHandler, which
 * stay null until initGame has created them. The pause, resume and stop callbacks forward to the
 * ad page, analytics and SDK after the base class has handled them.
 */
package com.calletia.zjqx.android;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.OnGameExitListener;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.core.PacketRegistry;
import com.belleria.war2victory.tracking.LifecycleTracker;
import com.calletia.zjqx.android.diamond.StartupSplash;
import com.calletia.zjqx.android.login.BaiduLogin;
import com.calletia.zjqx.android.login.InitCommand;
import com.calletia.zjqx.android.market.PacketFactory;

public class GameActivityDK extends GameActivity {

	private StartupSplash gameHandler;
	private BaiduLogin loginHandler;
	private ActivityAnalytics analytics;
	private ActivityAdPage adPage;

	@Override
	protected void initPlatform() {
		LifecycleTracker.getInstance().init(this, "YOUR_BELLERIA_APP_KEY");
	}

	@Override
	protected void initSessionManager() {
		sessionManager = loginHandler;
	}

	@Override
	protected void initGame() {
		PacketRegistry.getInstance().register(new PacketFactory());
		gameHandler = new StartupSplash(this);
		loginHandler = new BaiduLogin(gameHandler);
		BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
		bdGameSDKSetting.setAppID(0);
		bdGameSDKSetting.setAppKey("YOUR_BAIDU_APP_KEY");
		bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		bdGameSDKSetting
				.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		// loginHandler is the init listener, so the SDK's init result arrives in
		// BaiduLogin.onResponse and drives the login flow.
		BDGameSDK.init(instance, bdGameSDKSetting, loginHandler);
		BDGameSDK.getAnnouncementInfo(instance);

		analytics = new ActivityAnalytics(this);
		adPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
			}
		});
		super.initGame();
	}

	@Override
	protected void initResourceLoader() {
		resourceLoader = new InitCommand();
	}

	@Override
	protected void initController() {
		activityController = gameHandler;
	}

	@Override
	public void showVersionDialog() {
		// Shows the SDK's exit prompt. Only when the exit callback fires does it close the
		// floating view, destroy the ad page and restart the game.
		BDGameSDK.gameExit(this, new OnGameExitListener() {
			@Override
			public void onGameExit() {
				BDGameSDK.closeFloatView(instance);
				adPage.onDestroy();
				instance.restartGame();
			}
		});
	}

	@Override
	public void onDestroy() {
		// restartGame runs before the base onDestroy.
		restartGame();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adPage.onPause();
		analytics.onPause();
		BDGameSDK.onPause(instance);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adPage.onResume();
		analytics.onResume();
		BDGameSDK.onResume(instance);
	}

	@Override
	public void onStop() {
		super.onStop();
		adPage.onStop();
	}
}

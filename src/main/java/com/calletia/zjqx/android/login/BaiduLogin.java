/*
 * Runs login through the Baidu game SDK for the game's LoginController. Two events must both
 * arrive, in either order, before login starts: the SDK init result through onResponse and the
 * game's request through beginLogin. After a successful init it calls BDGameSDK.login, then
 * registers listeners for account switching and invalid sessions. A successful login or switch
 * stores the uid in loginUid and sets SessionState.accountName to the uid with a fixed prefix.
 * Failures show an error dialog whose button restarts the game.
 */
package com.calletia.zjqx.android.login;

import android.view.View;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.LoginController;
import com.belleria.war2victory.game.base.GameBootstrap;
import com.belleria.war2victory.render.DialogUtils;
import com.calletia.zjqx.android.baidu.R;
import com.calletia.zjqx.android.diamond.StartupSplash;

public class BaiduLogin extends LoginController implements IResponse<Void> {

	public static String loginUid;

	private StartupSplash gameHandler;
	private boolean loginStarted = false;
	/**
	 * Starts nonzero, so login counts as failed until the init response overwrites it with the
	 * real result code.
	 */
	private int loginState = -10;
	private GameBootstrap.LoginCallback callback;

	public BaiduLogin(StartupSplash gameHandler) {
		this.gameHandler = gameHandler;
	}

	private void showErrorDialog(int contentId) {
		DialogUtils.showDialogResource(contentId, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GameActivity.instance.restartGame();
			}
		});
	}

	// Runs only once both the SDK init result and the login request have arrived.
	private void requestLogin() {
		// The first caller only sets loginStarted, and the second goes on. Whichever arrives
		// first, beginLogin has set callback before the login response uses it.
		if (loginStarted) {
			if (loginState != 0) {
				showErrorDialog(R.string.exit_login);
			} else {
				BDGameSDK.login(GameActivity.instance, new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// Cleared first, so any result other than success leaves loginUid empty.
						loginUid = "";
						switch (resultCode) {
						case -20:
							GameActivity.instance.restartGame();
							break;
						case 0:
							loginUid = BDGameSDK.getLoginUid();
							SessionState.accountName = "bdzzqx_" + loginUid;
							callback.onSdkReady();
							BDGameSDK.showFloatView(GameActivity.instance);
							break;
						default:
							showErrorDialog(R.string.exit_login);
							break;
						}
					}
				});
				BDGameSDK.setSuspendWindowChangeAccountListener(
						GameActivity.instance, new IResponse<Void>() {
							@Override
							public void onResponse(int resultCode,
									String resultDesc, Void extraData) {
								switch (resultCode) {
								case 0:
									loginUid = BDGameSDK.getLoginUid();
									SessionState.accountName = "bdzzqx_"
											+ loginUid;
									// The new accountName is already set by the time the session
									// manager's switchAccount is called.
									GameActivity.instance.sessionManager
											.switchAccount("");
									break;
								case -20:
									GameActivity.instance.restartGame();
									break;
								default:
									showErrorDialog(R.string.exit_login);
									break;
								}
							}
						});
				BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// loginStarted is still true and loginState is 0, so calling requestLogin
						// here goes straight back into BDGameSDK.login and registers both
						// listeners again.
						if (resultCode == 0) {
							GameActivity.instance.hideLoading();
							requestLogin();
						}
					}
				});
			}
		} else {
			loginStarted = true;
		}
	}

	@Override
	public void onResponse(int resultCode, String resultDesc, Void v) {
		loginState = resultCode;
		// The splash animation starts on any init result, including failures.
		gameHandler.startAnimation();
		requestLogin();
	}

	@Override
	public void beginLogin(GameBootstrap.LoginCallback callback) {
		this.callback = callback;
		requestLogin();
	}

	@Override
	protected void onSwitchComplete() {
		super.onSwitchComplete();
		BDGameSDK.queryLoginUserAuthenticateState(GameActivity.instance,
				new IResponse<Integer>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Integer extraData) {
						if (resultCode == 0) {
							switch (extraData.intValue()) {
							default:
								break;
							}
						}
					}
				});
	}
}

// Stand-in for the Baidu game SDK (sign-in, billing, float view, announcements, exit); the real
// service is not rebuilt here. init answers success, login answers 0 with the uid of the setting
// "baidu.uid" (a system property, "10001" when unset), pay answers unpaid, gameExit calls its listener.
// Like the service's, the init and login answers arrive later on the main thread.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	/** The SDK's result code for a payment that was not made. */
	private static final int RESULT_PAY_CANCEL = -30;

	private static String loginUid;

	public static void initApplication(Application application) {
	}

	public static void init(Activity activity, BDGameSDKSetting setting,
			IResponse<Void> callback) {
		answer(callback, 0, "init success");
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	public static void login(Activity activity, IResponse<Void> callback) {
		loginUid = System.getProperty("baidu.uid", "10001");
		answer(callback, 0, "login success");
	}

	private static void answer(final IResponse<Void> callback, final int code, final String desc) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(code, desc, null);
			}
		});
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity,
			IResponse<Void> listener) {
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
	}

	public static void queryLoginUserAuthenticateState(Activity activity,
			IResponse<Integer> callback) {
		callback.onResponse(0, "", Integer.valueOf(0));
	}

	public static void showFloatView(Activity activity) {
	}

	public static void closeFloatView(Activity activity) {
	}

	public static void pay(Activity activity, PayOrderInfo order, String notifyUrl,
			IResponse<PayOrderInfo> callback) {
		callback.onResponse(RESULT_PAY_CANCEL, "not paid", order);
	}

	public static void gameExit(Context context, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}

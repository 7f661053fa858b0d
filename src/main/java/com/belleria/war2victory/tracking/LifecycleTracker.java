package com.belleria.war2victory.tracking;

import android.content.Context;
import android.os.SystemClock;

import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.render.Logger;

/**
 * Follows the play session (foreground time, entering the game, account binding, guide steps)
 * and writes each event to the log under the app key.
 */
public class LifecycleTracker {

	private static final String TAG = "Tracker";

	private static LifecycleTracker instance;

	private String appKey = "";
	private long resumedAt = -1;
	private long foregroundMillis;

	public static synchronized LifecycleTracker getInstance() {
		if (instance == null) {
			instance = new LifecycleTracker();
		}
		return instance;
	}

	public void init(Context context, String appKey) {
		this.appKey = appKey;
		start(context);
	}

	/**
	 * The app came to the foreground.
	 */
	public void start(Context context) {
		if (resumedAt < 0) {
			resumedAt = SystemClock.elapsedRealtime();
			event("resume", "");
		}
	}

	/**
	 * The player entered the game server.
	 */
	public void start() {
		event("enter", SessionState.userId + "@" + SessionState.serverName);
	}

	/**
	 * The app went to the background.
	 */
	public void stop(Context context) {
		if (resumedAt >= 0) {
			foregroundMillis += SystemClock.elapsedRealtime() - resumedAt;
			resumedAt = -1;
			event("pause", Long.toString(foregroundMillis));
		}
	}

	public void onAccountBound() {
		event("bind", SessionState.email);
	}

	/**
	 * A new account was registered in place of the guest one.
	 */
	public void clearAccount() {
		event("register", "");
	}

	public void sendGuideStep(byte leadType, byte leadStep) {
		event("guide", leadType + "_" + leadStep);
	}

	private void event(String name, String value) {
		Logger.log(TAG, appKey + " " + name + " " + value);
	}
}

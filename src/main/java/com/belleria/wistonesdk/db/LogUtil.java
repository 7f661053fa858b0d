package com.belleria.wistonesdk.db;

import android.util.Log;

import com.belleria.wistonesdk.config.SdkSettings;

/**
 * The SDK's log; debug lines only in debug mode.
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		if (SdkSettings.debug) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}

/*
 * Static wrappers that map log, debug, warn and error onto Log's i, d, w and e levels.
 */
package com.belleria.war2victory.render;

import android.util.Log;

/**
 * Writes the game's log lines through android.util.Log.
 */
public class Logger {

	/**
	 * Writes at info level, not debug.
	 */
	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}

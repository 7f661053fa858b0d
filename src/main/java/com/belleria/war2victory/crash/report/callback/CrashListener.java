package com.belleria.war2victory.crash.report.callback;

/**
 * Told how sending a crash report went: the HTTP status, or -1 with the error.
 */
public interface CrashListener {

	void onResult(int code, String desc);
}

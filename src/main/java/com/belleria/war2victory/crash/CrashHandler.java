/*
 * Handles an uncaught exception by printing its trace, packing the time, the exception, the
 * thread, the process name, the build, the device, the active network, the screen size and the
 * session ids as string extras of an intent for GameCrashActivity, starting that activity, then
 * killing its own process. The extra keys are the same strings CrashReport uses as field names,
 * including "crashProgress" and "apIVersion".
 */
package com.belleria.war2victory.crash;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.activity.GameCrashActivity;
import com.belleria.war2victory.data.net.SessionState;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's handler for uncaught exceptions: it puts the crash, the device and the session into
 * the extras that GameCrashActivity reads, starts it and ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		throwable.printStackTrace();
		try {
			Intent intent = new Intent(context, GameCrashActivity.class);
			// The context is not an activity, so starting one needs NEW_TASK; CLEAR_TASK also
			// removes the app's existing task, so the crash screen is the only thing left.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			intent.putExtra("crashMessage", String.valueOf(throwable));
			intent.putExtra("crashThread", thread.getName());
			// The key "crashProgress" carries the process name, not any progress value.
			intent.putExtra("crashProgress", context.getApplicationInfo().processName);
			intent.putExtra("stackTrace", Log.getStackTraceString(throwable));
			intent.putExtra("packageName", AppConfig.packageName);
			intent.putExtra("versionCode", String.valueOf(AppConfig.versionCode));
			intent.putExtra("versionName", AppConfig.versionName);
			intent.putExtra("manufacturer", Build.MANUFACTURER);
			intent.putExtra("modelNumber", Build.MODEL);
			intent.putExtra("androidVersion", Build.VERSION.RELEASE);
			intent.putExtra("apIVersion", String.valueOf(Build.VERSION.SDK_INT));
			NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// With no active network the value is an empty string rather than null.
			intent.putExtra("networkType", network == null ? "" : network.getTypeName());
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			intent.putExtra("resolution", metrics.widthPixels + "x" + metrics.heightPixels);
			intent.putExtra("gameServerID", String.valueOf(SessionState.serverId));
			intent.putExtra("userID", String.valueOf(SessionState.userId));
			intent.putExtra("playerID", String.valueOf(SessionState.playerId));
			intent.putExtra("url", AppConfig.crashUrl);
			context.startActivity(intent);
		} finally {
			// Because this runs in finally, the process ends even if building the intent throws;
			// startActivity has already been asked for when it succeeds.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}

package com.belleria.war2victory.render;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belleria.war2victory.activity.GameActivity;

/**
 * Network state of the device.
 */
public class NetworkUtil {

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Tries the start again: the activity checks the network anew and shows the no-network alert
	 * again while there is none.
	 */
	public static void reconnect(GameActivity activity) {
		activity.onNetworkReady();
	}
}

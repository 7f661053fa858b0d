package com.belleria.war2victory.render;

import android.content.Context;

import com.belleria.war2victory.AppConfig;

/**
 * Keeps the player's answer to the update prompt.
 */
public class PackageHelper {

	/**
	 * Records that the update offered to this version was skipped.
	 */
	public static void handleUpdateSkipped(Context context) {
		context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putInt("update_skipped", AppConfig.versionCode).commit();
	}
}

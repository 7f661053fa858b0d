/*
 * Stores the account's id and email under two keys of one private preferences file, and commits
 * each change synchronously. SdkFileReader reads the same file and keys back.
 */
package com.belleria.wistonesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belleria.wistonesdk.user.UserSession;

/**
 * The account of this app: belleria id and email in the app's preferences.
 */
public class LocalStore {

	/**
	 * These must match the names SdkFileReader reads, or saved values will not be found.
	 */
	static final String PREFS = "wistone_local";
	static final String KEY_ID = "belleria_id";
	static final String KEY_EMAIL = "email";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveBelleriaId(Context context, String belleriaId) {
		prefs(context).edit().putString(KEY_ID, belleriaId).commit();
	}

	public static void saveEmail(Context context, String email) {
		prefs(context).edit().putString(KEY_EMAIL, email).commit();
	}

	/**
	 * Writes both keys in one commit, so the pair is stored together.
	 */
	public static void saveUser(Context context, UserSession user) {
		prefs(context).edit().putString(KEY_ID, user.getBelleriaId())
				.putString(KEY_EMAIL, user.getEmail()).commit();
	}

	/**
	 * After removal, SdkFileReader's getString returns its empty default.
	 */
	public static void clearBelleriaId(Context context) {
		prefs(context).edit().remove(KEY_ID).commit();
	}

	public static void clearEmail(Context context) {
		prefs(context).edit().remove(KEY_EMAIL).commit();
	}
}

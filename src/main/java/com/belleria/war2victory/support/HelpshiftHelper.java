package com.belleria.war2victory.support;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;

/**
 * The game's own support entry: the FAQ page of the support site, opened in the browser with the
 * player's identity once the game is entered. The site is a setting (system property
 * "support.url").
 */
public class HelpshiftHelper {

	private static String baseUrl = "";
	private static String player = "";

	public static void initialize(Application application) {
		baseUrl = System.getProperty("support.url", "");
	}

	/**
	 * Called once the player is in the game, so the pages know who asks.
	 */
	public static void onEnterGame() {
		player = SessionState.userId + "@" + SessionState.serverName;
	}

	public static void showFaq() {
		open(false);
	}

	/**
	 * The FAQ without the contact form.
	 */
	public static void showFaqHidingContact() {
		open(true);
	}

	private static void open(boolean hideContact) {
		if (baseUrl.length() == 0 || GameActivity.instance == null) {
			return;
		}
		Uri uri = Uri.parse(baseUrl).buildUpon()
				.appendQueryParameter("player", player)
				.appendQueryParameter("version", AppConfig.versionName)
				.appendQueryParameter("contact", hideContact ? "0" : "1").build();
		GameActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}

/*
 * Posts showLoading or hideLoading onto the UI thread of the current GameActivity, and does
 * nothing when no instance is set.
 */
package com.belleria.war2victory.render;

import com.belleria.war2victory.activity.GameActivity;

/**
 * Shows and hides the activity's loading overlay from any thread.
 */
public class LoadingIndicator {

	public static void show() {
		// Kept in a final local so the posted Runnable uses the activity checked here, even if
		// instance changes before it runs.
		final GameActivity activity = GameActivity.instance;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.showLoading();
				}
			});
		}
	}

	public static void hide() {
		final GameActivity activity = GameActivity.instance;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.hideLoading();
				}
			});
		}
	}
}

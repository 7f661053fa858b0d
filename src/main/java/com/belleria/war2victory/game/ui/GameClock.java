package com.belleria.war2victory.game.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.render.UiDrawUtil;

/**
 * The game's clock, and a text view that shows the server time from it once a second.
 */
public class GameClock implements Runnable {

	private final TextView textView;

	private boolean visible;

	private GameClock(TextView textView) {
		this.textView = textView;
	}

	/**
	 * Current time in milliseconds; UiDrawUtil adds the server offset when formatting.
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

	public static GameClock create(TextView textView, Context context) {
		final GameClock clock = new GameClock(textView);
		clock.setVisible(true);
		return clock;
	}

	/**
	 * Shows the current server time.
	 */
	public void refresh() {
		textView.setText(UiDrawUtil.formatServerTime(now()));
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		textView.setVisibility(visible ? View.VISIBLE : View.GONE);
		textView.removeCallbacks(this);
		if (visible) {
			run();
		}
	}

	@Override
	public void run() {
		if (visible) {
			refresh();
			textView.postDelayed(this, 1000);
		}
	}
}

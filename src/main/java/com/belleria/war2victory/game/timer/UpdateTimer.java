package com.belleria.war2victory.game.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * Notifies its observers on the main thread every 500 ms between start and stop.
 */
public class UpdateTimer extends Observable {

	private static final int INTERVAL = 500;

	private static UpdateTimer instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (running) {
				handler.postDelayed(this, INTERVAL);
				setChanged();
				notifyObservers();
			}
		}
	};

	public static synchronized UpdateTimer getInstance() {
		if (instance == null) {
			instance = new UpdateTimer();
		}
		return instance;
	}

	public void start() {
		if (!running) {
			running = true;
			handler.postDelayed(tick, INTERVAL);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}
}

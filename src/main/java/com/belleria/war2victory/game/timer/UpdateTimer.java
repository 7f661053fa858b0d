package com.belleria.war2victory.game.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * Notifies its observers on the main thread every 100 ms between start and stop, often enough to see
 * a building's finished state, which lasts as long as its build-ok animation.
 */
public class UpdateTimer extends Observable {

	private static final int INTERVAL = 100;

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

package com.belleria.war2victory.game.bandit;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * While the slot machine is open (init to release), notifies its observers on the main thread
 * every 100 ms so the window can follow the purchase and the reels.
 */
public class BanditSession extends Observable {

	private static final int INTERVAL = 100;

	private static BanditSession instance;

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

	public static synchronized BanditSession getInstance() {
		if (instance == null) {
			instance = new BanditSession();
		}
		return instance;
	}

	public void init() {
		if (!running) {
			running = true;
			handler.postDelayed(tick, INTERVAL);
		}
	}

	public void release() {
		running = false;
		handler.removeCallbacks(tick);
	}
}

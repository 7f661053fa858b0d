/*
 * Calls listener.onFrame with the interval at a fixed period, starting at once, driven by a daemon
 * java.util.Timer thread. With invokeDirectly the callback runs on that timer thread; otherwise
 * each tick posts a message to TickHandler, which calls onFrame on the constructor's thread.
 * Because the handler binds to that thread's Looper, the constructor must run on a thread that has
 * one.
 */
package com.belleria.war2victory.timing;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fires listener.onFrame every intervalMillis until stop().
 */
public class RepeatTimer {

	private boolean running = false;
	private boolean invokeDirectly;
	private TickListener listener;
	private TickHandler handler;
	private int intervalMillis;

	private Timer timer;
	private TickTask timerTask;

	public RepeatTimer(int intervalMillis, TickListener listener) {
		this(intervalMillis, listener, false);
	}

	public RepeatTimer(int intervalMillis, TickListener listener,
			boolean invokeDirectly) {
		this.intervalMillis = intervalMillis;
		this.listener = listener;
		this.invokeDirectly = invokeDirectly;
		this.handler = new TickHandler();
	}

	/**
	 * start and stop do nothing when already in that state; each start builds a new Timer, because
	 * a cancelled one cannot schedule again.
	 */
	public void start() {
		if (!running) {
			running = true;
			timerTask = new TickTask();
			timer = new Timer(true);
			timer.schedule(timerTask, 0, intervalMillis);
		}
	}

	public void stop() {
		if (running) {
			running = false;
			timer.cancel();
			timerTask.cancel();
			timer = null;
			timerTask = null;
		}
	}

	class TickTask extends TimerTask {

		@Override
		public void run() {
			if (invokeDirectly) {
				listener.onFrame(intervalMillis);
			} else {
				// Every tick posts its own message, so ticks queue up if that thread is busy.
				handler.sendEmptyMessage(1);
			}
		}
	}

	class TickHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			listener.onFrame(intervalMillis);
		}

	}
}

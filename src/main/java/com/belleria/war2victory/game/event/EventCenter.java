package com.belleria.war2victory.game.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;

/**
 * Observers registered under an EventType, and those added with addObserver. While any is there,
 * each of them is notified once per tick (every second) on the main thread, with no data; fire
 * notifies the observers of one type at once, with the type as data.
 */
public class EventCenter extends Observable {

	private static EventCenter instance;

	private final EnumMap<EventType, ArrayList<Observer>> observers = new EnumMap<EventType, ArrayList<Observer>>(
			EventType.class);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int interval;
	private boolean ticking;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			Observer[] targets;
			synchronized (EventCenter.this) {
				LinkedHashSet<Observer> all = new LinkedHashSet<Observer>();
				for (ArrayList<Observer> list : observers.values()) {
					all.addAll(list);
				}
				ticking = !all.isEmpty() || countObservers() > 0;
				if (!ticking) {
					return;
				}
				targets = all.toArray(new Observer[all.size()]);
			}
			handler.postDelayed(this, interval);
			for (Observer observer : targets) {
				observer.update(EventCenter.this, null);
			}
			setChanged();
			notifyObservers();
		}
	};

	public static synchronized EventCenter getInstance() {
		if (instance == null) {
			instance = new EventCenter(1000);
		}
		return instance;
	}

	protected EventCenter(int interval) {
		this.interval = interval;
	}

	public synchronized void register(EventType type, Observer observer) {
		ArrayList<Observer> list = observers.get(type);
		if (list == null) {
			list = new ArrayList<Observer>();
			observers.put(type, list);
		}
		if (!list.contains(observer)) {
			list.add(observer);
		}
		startTicking();
	}

	@Override
	public synchronized void addObserver(Observer observer) {
		super.addObserver(observer);
		startTicking();
	}

	private void startTicking() {
		if (!ticking) {
			ticking = true;
			handler.postDelayed(tick, interval);
		}
	}

	/**
	 * Removes every observer of the type.
	 */
	public synchronized void unregister(EventType type) {
		observers.remove(type);
	}

	/**
	 * Removes the observer from every type.
	 */
	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
		for (ArrayList<Observer> list : observers.values()) {
			list.remove(observer);
		}
	}

	public void fire(final EventType type) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Observer[] targets;
				synchronized (EventCenter.this) {
					ArrayList<Observer> list = observers.get(type);
					if (list == null) {
						return;
					}
					targets = list.toArray(new Observer[list.size()]);
				}
				for (Observer observer : targets) {
					observer.update(EventCenter.this, type);
				}
			}
		});
	}

}

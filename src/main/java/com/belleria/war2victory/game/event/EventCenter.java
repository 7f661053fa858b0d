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

	/**
	 * One observer of a class under each type: a window opened again takes the place of its
	 * earlier one, which no longer ticks; observers of other classes under the type stay.
	 */
	public synchronized void register(EventType type, Observer observer) {
		ArrayList<Observer> list = observers.get(type);
		if (list == null) {
			list = new ArrayList<Observer>();
			observers.put(type, list);
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getClass() == observer.getClass()) {
				list.remove(i);
			}
		}
		list.add(observer);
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
	 * Removes the observers of the type that are of the calling class, which registered them; the
	 * others sharing the type keep ticking.
	 */
	public synchronized void unregister(EventType type) {
		String caller = new Throwable().getStackTrace()[1].getClassName();
		ArrayList<Observer> list = observers.get(type);
		for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
			for (Class<?> c = list.get(i).getClass(); c != null; c = c.getSuperclass()) {
				if (c.getName().equals(caller)) {
					list.remove(i);
					break;
				}
			}
		}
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

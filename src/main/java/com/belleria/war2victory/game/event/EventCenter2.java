package com.belleria.war2victory.game.event;

/**
 * An EventCenter that ticks every 100 ms, for counters shown to the tenth of a second.
 */
public class EventCenter2 extends EventCenter {

	private static EventCenter2 instance;

	public static synchronized EventCenter2 getInstance() {
		if (instance == null) {
			instance = new EventCenter2();
		}
		return instance;
	}

	private EventCenter2() {
		super(100);
	}
}

package com.belleria.war2victory.timing;

/**
 * Called by RepeatTimer on each tick with the timer's interval in milliseconds.
 */
public interface TickListener {

	void onFrame(int time);
}

package com.belleria.war2victory.game.base;

/**
 * A step run before login; it calls the listener's startGame when it is done.
 */
public interface LoginTask {

	void start(Listener listener);

	public interface Listener {
		void startGame();
	}
}

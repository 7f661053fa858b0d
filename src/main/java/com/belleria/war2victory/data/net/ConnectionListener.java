package com.belleria.war2victory.data.net;

/**
 * Connection events of the command manager, delivered on the main thread.
 */
public interface ConnectionListener {

	/**
	 * The connection to the game server is made (again).
	 */
	void onReconnect();

	void onSocketConnectionFailed();

	/**
	 * An established connection was lost.
	 */
	void onSocketInterruption();
}

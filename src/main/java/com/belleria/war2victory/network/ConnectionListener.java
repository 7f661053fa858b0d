package com.belleria.war2victory.network;

/**
 * Called from the connection's own threads.
 */
public interface ConnectionListener {

	void onConnected(Connection connection);

	void onSent(Connection connection, byte[] datas);

	void onDataReceived(Connection connection, byte[] datas, int length);

	void onSendFailed(Connection connection, byte[] data);

	/**
	 * Also called when the connection could not be made, without onConnected before it.
	 */
	void onDisconnected(Connection connection);
}

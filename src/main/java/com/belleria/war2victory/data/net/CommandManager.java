package com.belleria.war2victory.data.net;

import android.os.Handler;
import android.os.Looper;

import com.belleria.war2victory.game.core.PacketRegistry;
import com.belleria.war2victory.network.Connection;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.LoadingIndicator;

/**
 * The game server dispatcher: one shared command per protocol id, sent over one connection to
 * SessionState.serverHost:serverPort.
 */
public class CommandManager extends CommandDispatcher {
	private static CommandManager instance;

	protected Connection connection;
	private ConnectionListener connectionListener;
	private boolean connected;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static CommandManager getInstance() {
		if (instance == null) {
			instance = new CommandManager();
		}
		return instance;
	}

	/**
	 * The shared command of the id, made on first use by the channel's factories or the
	 * protocol table; null for an unknown id.
	 */
	@Override
	public NetCommand createCommand(int id) {
		synchronized (commands) {
			NetCommand command = commands.get(id);
			if (command == null) {
				command = PacketRegistry.getInstance().createPacket(id);
				if (command == null) {
					command = newCommand(id);
				}
				if (command != null) {
					commands.put(id, command);
				}
			}
			return command;
		}
	}

	protected NetCommand newCommand(int id) {
		return CommandFactory.create(id);
	}

	public NetCommand getCommand(int id) {
		return createCommand(id);
	}

	public void register(ConnectionListener listener) {
		connectionListener = listener;
	}

	protected String host() {
		return SessionState.serverHost;
	}

	protected int port() {
		return SessionState.serverPort;
	}

	/**
	 * Drops a previous connection and connects anew.
	 */
	public void start() {
		closeConnection();
		connection = new Connection(host(), port(), this);
		connection.connect();
	}

	public boolean isRunning() {
		return connection != null;
	}

	/**
	 * Forgets the pending requests and closes the connection.
	 */
	public void cancel() {
		clearPending();
		closeConnection();
	}

	public void reset() {
		cancel();
	}

	/**
	 * Shows or hides the loading indicator.
	 */
	public void setLoading(boolean loading) {
		if (loading) {
			LoadingIndicator.show();
		} else {
			LoadingIndicator.hide();
		}
	}

	private void closeConnection() {
		if (connection != null) {
			Connection old = connection;
			connection = null;
			old.close();
			super.onDisconnected(old);
		}
		connected = false;
		SessionState.connected = false;
	}

	@Override
	protected void sendPacket(int id, int type, NetBuffer body, boolean isRequest) {
		Connection target = connection;
		if (target == null) {
			throw new IllegalStateException("not connected");
		}
		target.send(wrapPacket(type, id, body).toByteArray());
	}

	@Override
	public void onConnected(Connection connection) {
		if (connection != this.connection) {
			return;
		}
		super.onConnected(connection);
		connected = true;
		SessionState.connected = true;
		mainHandler.post(new Runnable() {
			public void run() {
				if (connectionListener != null) {
					connectionListener.onReconnect();
				}
			}
		});
	}

	/**
	 * A connection that never came up reports a failed connect; an established one an
	 * interruption. Connections closed here report nothing.
	 */
	@Override
	public void onDisconnected(Connection connection) {
		if (connection != this.connection) {
			return;
		}
		super.onDisconnected(connection);
		final boolean wasConnected = connected;
		this.connection = null;
		connected = false;
		SessionState.connected = false;
		mainHandler.post(new Runnable() {
			public void run() {
				if (connectionListener == null) {
					return;
				}
				if (wasConnected) {
					connectionListener.onSocketInterruption();
				} else {
					connectionListener.onSocketConnectionFailed();
				}
			}
		});
	}
}

package com.belleria.war2victory.data.net;

import android.os.Handler;
import android.os.Looper;

import com.belleria.war2victory.game.core.PacketRegistry;
import com.belleria.war2victory.network.Connection;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.LoadingIndicator;

import java.util.List;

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

	@Deprecated
	public NetCommand getData(int id) {
		return createCommand(id);
	}

	@Deprecated
	public NetCommand get(int id) {
		return createCommand(id);
	}

	@Deprecated
	public NetCommand create(int id) {
		return createCommand(id);
	}

	@Deprecated
	public NetCommand request(int id) {
		return createCommand(id);
	}

	@Deprecated
	public NetCommand getConfig(int id) {
		return createCommand(id);
	}

	@Deprecated
	public NetCommand getProtocol(int id) {
		return createCommand(id);
	}

	// The send forms the callers use; each sends the ids' shared commands as one request.

	@Deprecated
	public int send(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int send(CommandListener listener, NetCommand... commands) {
		return sendCommands(listener, commands);
	}

	@Deprecated
	public int send(boolean isBlock, CommandListener listener, int... ids) {
		return sendCommands(isBlock, listener, ids);
	}

	@Deprecated
	public int send(boolean isBlock, String errorString, CommandListener listener,
			NetCommand... commands) {
		return sendCommands(isBlock, errorString, listener, commands);
	}

	@Deprecated
	public int request(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int request(boolean isBlock, CommandListener listener, int... ids) {
		return sendCommands(isBlock, listener, ids);
	}

	@Deprecated
	public int register(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int register(CommandListener listener, List<Integer> ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int register(boolean isBlock, CommandListener listener, int... ids) {
		return sendCommands(isBlock, listener, ids);
	}

	@Deprecated
	public int registerWithFlag(boolean isBlock, CommandListener listener, int... ids) {
		return sendCommands(isBlock, listener, ids);
	}

	@Deprecated
	public int sendCommandsWithFlag(boolean isBlock, CommandListener listener, int... ids) {
		return sendCommands(isBlock, listener, ids);
	}

	@Deprecated
	public int addListener(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int execute(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int listen(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int listen(CommandListener listener, NetCommand... commands) {
		return sendCommands(listener, commands);
	}

	@Deprecated
	public int listenFor(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int sendRequest(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int sendCommand(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int registerListener(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int requestByIds(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	@Deprecated
	public int subscribe(CommandListener listener, int... ids) {
		return sendCommands(listener, ids);
	}

	public void clearSession() {
		clearPending();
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

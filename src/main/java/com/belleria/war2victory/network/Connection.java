package com.belleria.war2victory.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * A TCP client. Connecting and sending run in order on one writer thread, so data sent before the
 * connection is made waits for it; a reader thread hands every received chunk to the listener.
 */
public class Connection {
	private static final int CONNECT_TIMEOUT = 15000;

	private final String host;
	private final int port;
	private final ConnectionListener listener;
	private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "Connection-writer");
			thread.setDaemon(true);
			return thread;
		}
	});
	private volatile Socket socket;
	private OutputStream out;
	private volatile boolean closed;

	public Connection(String host, int port, ConnectionListener listener) {
		this.host = host;
		this.port = port;
		this.listener = listener;
	}

	public void connect() {
		writer.execute(new Runnable() {
			public void run() {
				try {
					Socket s = new Socket();
					s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
					socket = s;
					if (closed) {
						s.close();
						return;
					}
					out = s.getOutputStream();
				} catch (Exception e) {
					e.printStackTrace();
					close();
					listener.onDisconnected(Connection.this);
					return;
				}
				listener.onConnected(Connection.this);
				Thread reader = new Thread(new Runnable() {
					public void run() {
						read();
					}
				}, "Connection-" + host + ":" + port);
				reader.setDaemon(true);
				reader.start();
			}
		});
	}

	private void read() {
		try {
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				listener.onDataReceived(this, buffer, n);
			}
		} catch (IOException e) {
			if (!closed) {
				e.printStackTrace();
			}
		}
		close();
		listener.onDisconnected(this);
	}

	public void send(final byte[] data) {
		try {
			writer.execute(new Runnable() {
				public void run() {
					try {
						out.write(data);
						out.flush();
						listener.onSent(Connection.this, data);
					} catch (Exception e) {
						listener.onSendFailed(Connection.this, data);
					}
				}
			});
		} catch (RejectedExecutionException e) {
			listener.onSendFailed(this, data);
		}
	}

	public void close() {
		closed = true;
		writer.shutdown();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}
}

/*
 * Sends groups of NetCommands as tracked requests and turns the incoming byte stream back into
 * parsed commands. sendCommands files each group as a PendingRequest under a random unused id,
 * which travels as the packet sequence and returns in each reply. In each reply, onCommandResult
 * counts off that request's commands until the whole group is done. onDataReceived buffers bytes
 * across calls, checks a four-byte signature and frames each packet by its length. It then hands
 * the parsed command to its own listener through ResponseHandler and to the request's listener
 * through RequestHandler. A request with no full answer after 30 seconds is resent once, then
 * failed with its error text. randomSeed is renewed per connection, so results for older
 * connections' requests are ignored.
 */
package com.belleria.war2victory.data.net;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.model.UserData;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.network.Connection;
import com.belleria.war2victory.network.ConnectionListener;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CommandDispatcher implements ConnectionListener {
	protected final SparseArray<NetCommand> commands = new SparseArray<NetCommand>(32);
	/**
	 * Open requests by id; an entry leaves on completion, on final timeout or in clearPending.
	 */
	protected final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<>();
	/**
	 * Keeps received bytes across onDataReceived calls until a whole packet is present.
	 */
	protected final NetBuffer packetBuffer = new NetBuffer();
	protected final UserData userData = UserData.getInstance();

	/**
	 * When false, sendCommands sends nothing and returns -1.
	 */
	protected boolean enabled = true;
	private ResponseHandler handler = new ResponseHandler();
	/**
	 * -1 while disconnected, otherwise a fresh random value per connection, copied into each new
	 * PendingRequest.
	 */
	private double randomSeed = -1.0;

	private void pushData(byte[] bytes, int offset, int len) {
		// New bytes go at the end, then the buffer rewinds so parsing restarts at the first
		// unconsumed byte.
		int pos = packetBuffer.length();
		packetBuffer.setPosition(pos);
		packetBuffer.writeBytes(bytes, offset, len);
		packetBuffer.setPosition(0);
	}

	public int sendCommands(CommandListener listener, NetCommand... commands) {
		return sendCommands(false, listener, commands);
	}

	public int sendCommands(CommandListener listener, List<Integer> command) {
		return sendCommands(false, listener, command);
	}

	public int sendCommands(CommandListener listener, int... commands) {
		return sendCommands(false, listener, commands);
	}

	public int sendCommands(Boolean isBlock, CommandListener listener, List<Integer> commands) {
		NetCommand[] result = new NetCommand[commands.size()];
		for (int i = 0; i < commands.size(); i++) {
			result[i] = createCommand(commands.get(i));
		}
		return sendCommands(isBlock, listener, result);
	}

	public int sendCommands(boolean isBlock, CommandListener listener, int... commands) {
		NetCommand[] result = new NetCommand[commands.length];
		for (int i = 0; i < commands.length; i++) {
			result[i] = createCommand(commands[i]);
		}
		return sendCommands(isBlock, listener, result);
	}

	public int sendCommands(boolean showBlock, CommandListener listener, NetCommand... commands) {
		// The net_timeout string becomes the error text used when the request times out.
		return sendCommands(showBlock, GameActivity.instance.getString(R.string.net_timeout),
				listener, commands);
	}

	public int sendCommands(boolean showBlock, String errorString,
			CommandListener listener, NetCommand... commands) {
		int code = -1;
		if (enabled) {
			// Math.random() * Integer.MAX_VALUE cast to int is never negative, so -1 is returned
			// only when disabled.
			do {
				code = (int) (Math.random() * Integer.MAX_VALUE);
			} while (pendingRequests.containsKey(code));

			PendingRequest request = new PendingRequest(randomSeed, errorString, showBlock, code,
					listener, commands);
			pendingRequests.put(code, request);
			request.start();
		}
		return code;
	}

	public abstract NetCommand createCommand(int id);

	protected NetBuffer wrapPacket(int command, int sequence, NetBuffer body) {
		final NetBuffer buffer = new NetBuffer();
		byte[] bodyBytes = body.toByteArray();
		// Layout: four signature bytes, command, length, sequence, body; length is the body size
		// plus 4, e.g. a 20-byte body is written with length 24.
		buffer.writeByte((byte) 0x57);
		buffer.writeByte((byte) 0x49);
		buffer.writeByte((byte) 0x53);
		buffer.writeByte((byte) 0x54);
		buffer.writeInt(command);
		buffer.writeInt(bodyBytes.length + 4);
		buffer.writeInt(sequence);
		buffer.writeBytes(bodyBytes);
		return buffer;
	}

	/**
	 * dispatchCommand passes the command's encrypted flag as isRequest.
	 */
	protected void sendPacket(int id, int type, NetBuffer body, boolean isRequest) {
		// 由子类实现发送
	}

	protected void onCommandResult(int id, NetCommand command) {
		// Ids no longer pending, such as replies after a final timeout or clearPending, are
		// ignored.
		if (pendingRequests.containsKey(id)) {
			PendingRequest request = pendingRequests.get(id);
			if (request.markDone(command)) {
				request.complete();
			}
		}
	}

	protected void dispatchCommand(NetCommand command, int sequence) {
		try {
			long current = System.currentTimeMillis();
			// Each command instance is limited to one send per second by sleeping the calling
			// thread, e.g. resent 300 ms after its last send it waits 700 ms.
			long period = (current - command.lastSentTime);
			if (period < 1000L) {
				Thread.sleep(1000L - period);
				current += (1000L - period);
			}

			command.lastSentTime = current;
			NetBuffer body = command.buildRequest();
			if (body != null) {
				sendPacket(sequence, command.protocolId, body, command.encrypted);
			} else {
				// When buildRequest returns null, each body from getBodies is sent under the same
				// sequence.
				ArrayList<NetBuffer> bodies = command.getBodies();
				if (bodies != null && bodies.size() > 0) {
					for (NetBuffer buffer : bodies) {
						sendPacket(sequence, command.protocolId, buffer, command.encrypted);
					}
				}
			}
		} catch (Exception e) {
			// Failures during a restart are dropped; otherwise the command is failed with the
			// S10980 text and counted as a result.
			if (GameActivity.restarting) {
				return;
			}

			e.printStackTrace();
			command.stateCode = -1;
			command.errorMessage = GameActivity.instance.getString(R.string.S10980);
			onCommandResult(sequence, command);
		}
	}

	@Override
	public void onConnected(Connection connection) {
		// A new seed makes results of every request created before this connection be ignored.
		randomSeed = Math.random();
	}

	@Override
	public void onSent(Connection connection, byte[] datas) {
	}

	@Override
	public void onDataReceived(Connection block, byte[] datas, int length) {
		if (GameActivity.restarting) {
			return;
		}
		// 验证头信息
		pushData(datas, 0, length);
		// The loop runs while more than the 12 header bytes are buffered; the short-data return
		// keeps the bytes, and the next pushData rewinds so the header is read again.
		while (packetBuffer.length() > 12) {
			byte a1 = packetBuffer.readByte();
			byte a2 = packetBuffer.readByte();
			byte a3 = packetBuffer.readByte();
			byte a4 = packetBuffer.readByte();
			if (a1 != 0x57 || a2 != 0x49 || a3 != 0x53 || a4 != 0x54) {
				// A bad signature: the buffered bytes are dropped, so later packets are not stuck.
				Logger.error("ProtocolUtil", "Head Error");
				packetBuffer.remove(0, packetBuffer.length());
				return;
			} else {
				// 通过验证
				int sequence = packetBuffer.readInt();
				int bodyLen = packetBuffer.readInt();
				if (bodyLen > packetBuffer.remaining()) {
					Logger.debug("ProtocolUtil", "less data"); // Do not have enough
																// data.
					return;
				} else {
					byte[] bodyData = new byte[bodyLen];
					packetBuffer.readBytes(bodyData);
					NetBuffer body = new NetBuffer(bodyData);
					// The body starts with the protocol id, then a state byte, then an error
					// string when the state is -1, then the command's own fields.
					int protocolId = body.readInt();
					NetCommand parser = createCommand(protocolId);
					// An unknown or non-positive id notifies no one, but its bytes are still
					// removed below.
					if (parser != null && protocolId > 0) {
						try {
							parser.stateCode = body.readByte();
							Logger.debug("ProtocolUtil", "Prot.doProtoco  id =========== "
									+ protocolId + " stateCode == " + parser.stateCode);
							if (parser.stateCode == -1) {
								parser.errorMessage = body.readString();
							}
							parser.parseResponse(body);
							// The command's own listener is notified through ResponseHandler only
							// when parsing succeeded.
							Message msg = handler.obtainMessage(0, parser);
							handler.sendMessage(msg);
							Logger.debug("ProtocolUtil", "Prot.doProtoco  id =========== "
									+ protocolId + "  success");
						} catch (Exception e) {
							Logger.error("ProtocolUtil", "Prot.doProtoco  id =========== "
									+ protocolId + "  error");

							e.printStackTrace();
							parser.stateCode = -1;
							parser.errorMessage = GameActivity.instance
									.getString(R.string.S10980);
						}
						// Called for parse failures too, so an error still counts toward finishing
						// the request.
						onCommandResult(sequence, parser);
					}
					// Removes the 12 header bytes and the body, e.g. bodyLen 40 removes 52 bytes.
					packetBuffer.remove(0, 8 + bodyLen + 4);
				}
			}
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void onSendFailed(Connection block, byte[] data) {
	}

	@Override
	public void onDisconnected(Connection block) {
		// Requests made during the closed connection no longer match, so their late results are
		// dropped.
		randomSeed = -1;
	}

	public void clearPending() {
		// Timers and queued messages are removed, so no timeout or result runs afterward and no
		// listener is called.
		for (PendingRequest request : pendingRequests.values()) {
			request.active = false;
			request.handler.removeCallbacksAndMessages(null);
		}
		pendingRequests.clear();
	}

	/**
	 * One sendCommands call: it tracks which commands have all their replies, runs the retry timer
	 * and delivers results. RequestHandler uses the default Handler constructor, so it runs on the
	 * looper of the thread that built the request.
	 */
	class PendingRequest {
		private final Object lock = new Object();

		/**
		 * Replies still expected for each command, in the same order as commands: 1 if
		 * buildRequest gives a body, otherwise the number of bodies.
		 */
		public ArrayList<Integer> counts;
		public ArrayList<NetCommand> commands;
		private final ArrayList<NetCommand> finished;
		private final RequestHandler handler;
		private final int requestId;
		private final double seed;
		/**
		 * True: every result, errors included, goes to the listener; false: states -1 and -10 are
		 * shown by the UI and the listener is skipped.
		 */
		private final boolean direct;
		public CommandListener listener;
		private int sendCount = 0;
		private boolean active;
		public long sentTime = -1;

		public PendingRequest(double seed, String message, boolean isBlock, int requestId,
				CommandListener listener, NetCommand... commands) {
			this.seed = seed;
			this.requestId = requestId;
			this.direct = isBlock;
			this.listener = listener;

			this.commands = new ArrayList<NetCommand>(1);
			this.finished = new ArrayList<NetCommand>(1);
			this.counts = new ArrayList<Integer>();

			this.handler = new RequestHandler(message);
			for (NetCommand cmd : commands) {
				this.commands.add(cmd);
				// buildRequest is called here only to count the replies; dispatchCommand calls it
				// again for the send.
				if (cmd.buildRequest() != null) {
					this.counts.add(1);
				} else {
					ArrayList<NetBuffer> bodies = cmd.getBodies();
					this.counts.add(bodies.size());
				}
			}
		}

		private void handleResult(NetCommand parser) {
			// A result for a request from an earlier connection is dropped.
			if (seed != randomSeed) {
				return;
			}

			if (direct) {
				if (listener != null) {
					listener.onCmmandFinished(parser);
				}
			} else {
				// -1 shows errorMessage as a toast and -10 shows the nv01s117 dialog; both hide
				// the loading indicator.
				if (parser.stateCode == -1) {
					MainUi.getInstance().animToast.showToast(parser.errorMessage);
					LoadingIndicator.hide();
				} else if (parser.stateCode == -10) {
					DialogUtils.showDialogResource(R.string.nv01s117, null);
					LoadingIndicator.hide();
				} else if (listener != null) {
					listener.onCmmandFinished(parser);
				}
			}
		}

		private void release() {
			if (active) {
				// Checked again under the lock, so a request leaves pendingRequests at most once.
				synchronized (lock) {
					if (active) {
						pendingRequests.remove(requestId);
						active = false;
					}
				}
			}
		}

		private void retryOrFail() {
			// sendCount counts starts: after the first start it is 1 and a resend is queued
			// (message 2), after the second it is 2 and the request fails (message 0).
			if (sendCount >= 2) {
				release();
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(2);
			}
		}

		/**
		 * Each call resends every command of the request and arms a new 30-second timer.
		 */
		public void start() {
			active = true;
			sentTime = System.currentTimeMillis();
			sendCount++;
			for (NetCommand parser : commands) {
				dispatchCommand(parser, requestId);
			}
			handler.postDelayed(new Runnable() {
				public void run() {
					if (active) {
						retryOrFail();
					}
				}
			}, 30000L);
		}

		public boolean markDone(NetCommand parser) {
			// A reply for a command not in the list (ArrayList equality) or already finished is
			// not counted.
			if (!commands.contains(parser) || finished.contains(parser)) {
				return false;
			}

			int index = commands.indexOf(parser);
			int count = counts.get(index);
			// Example: a command with 3 bodies starts at 3; the first two replies lower it to 2
			// and then 1, and the third marks it finished.
			if (count <= 1) {
				finished.add(parser);
			} else {
				counts.set(index, --count);
			}
			return commands.size() == finished.size();
		}

		public void complete() {
			release();
			handler.sendEmptyMessage(1);
		}

		class RequestHandler extends Handler {
			private String errorText;

			public RequestHandler(String message) {
				errorText = message;
			}

			@Override
			public void handleMessage(Message msg) {
				int next = msg.what;
				// Message 1 delivers the parsed results as they are; message 0 (timeout) first
				// sets each command to state -1 with the timeout text.
				switch (next) {
				case 0:
				case 1:
					int size = commands.size();
					for (int i = 0; i < size; ++i) {
						NetCommand parser = commands.get(i);
						if (next == 0) {
							parser.stateCode = -1;
							parser.errorMessage = errorText;
						}

						handleResult(parser);
					}
					break;
				case 2:
					start();
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Built with the default Handler constructor, so it runs on the looper of the thread that made
	 * the dispatcher; calls each parsed command's own listener.
	 */
	class ResponseHandler extends Handler {
		public ResponseHandler() {
		}

		@Override
		public void handleMessage(Message message) {
			NetCommand parser = (NetCommand) message.obj;
			if (parser != null) {
				parser.notifyFinished();
			}
		}
	}
}

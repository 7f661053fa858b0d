package com.belleria.war2victory.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.login.LoginCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.standin.StandInServer;
import com.calletia.zjqx.android.GameActivityDK;

/**
 * The packet framing of CommandDispatcher as CommandManager and ServiceRegistry use it: reads are
 * joined into replies, a bad header does not block later packets, an error state reaches the
 * listener, and the login server's address is AppConfig's.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandDispatcherTest {
	/**
	 * The two socket tests pass this to StandInServer.start; being relative, it resolves against
	 * the working directory.
	 */
	private static final String REPLIES = "src/test/resources/com/belleria/war2victory/data/net/replies.txt";

	/**
	 * Each listener callback appends here, so its size counts how many commands finished.
	 */
	private final List<NetCommand> finished = new ArrayList<NetCommand>();
	private final CommandListener listener = new CommandListener() {
		public void onCmmandFinished(NetCommand command) {
			finished.add(command);
		}
	};
	private boolean connected;

	@Before
	public void setUp() {
		GameActivity.instance = Robolectric.buildActivity(GameActivityDK.class).get();
	}

	@Test
	public void replySplitOverTwoReadsIsParsedOnceComplete() {
		CommandManager manager = CommandManager.getInstance();
		LoginCommand login = (LoginCommand) manager.getCommand(1);
		login.setListener(listener);
		// The reply is a 12-byte header plus a 13-byte body, 25 bytes in all.
		byte[] reply = loginReply(123456789L);

		// These 20 bytes hold the whole header but only 8 of the 13 body bytes, so nothing may
		// finish yet; the next call adds the last 5.
		feed(manager, reply, 0, 20);
		assertEquals("half a reply is kept, not parsed", 0, finished.size());
		feed(manager, reply, 20, reply.length - 20);
		assertEquals(1, finished.size());
		assertEquals(1, login.stateCode);
		assertEquals(123456789L, login.serverTimeOffset);
	}

	@Test
	public void badHeaderIsDroppedAndLaterRepliesGetThrough() {
		CommandManager manager = CommandManager.getInstance();
		LoginCommand login = (LoginCommand) manager.getCommand(1);
		login.setListener(listener);
		// This has the same 16-byte layout as the start of a reply, except for the first four
		// marker bytes.
		byte[] bad = { 'X', 'I', 'S', 'T', 0, 0, 0, 7, 0, 0, 0, 13, 0, 0, 0, 1 };

		feed(manager, bad, 0, bad.length);
		byte[] reply = loginReply(42L);
		feed(manager, reply, 0, reply.length);
		assertEquals(1, finished.size());
		assertEquals(42L, login.serverTimeOffset);
	}

	@Test
	public void errorStateReachesTheListenerWithItsMessage() throws Exception {
		StandInServer server = StandInServer.start(0, 0, 0, REPLIES);
		SessionState.serverHost = StandInServer.HOST;
		SessionState.serverPort = server.gamePort;
		CommandManager manager = CommandManager.getInstance();
		connect(manager);

		manager.sendCommands(true, listener, 8016);
		pumpUntilFinished();
		// The listener must receive the manager's own registered instance for 8016, not a copy.
		assertSame(manager.getCommand(8016), finished.get(0));
		assertEquals(-1, finished.get(0).stateCode);
		assertEquals("服务器维护中", finished.get(0).errorMessage);
		manager.cancel();
		server.stop();
	}

	@Test
	public void loginServerIsReachedAtAppConfigAddress() throws Exception {
		StandInServer server = StandInServer.start(0, 0, 0, REPLIES);
		AppConfig.loginHost = StandInServer.HOST;
		AppConfig.loginPort = server.loginPort;
		ServiceRegistry registry = ServiceRegistry.getInstance();
		connect(registry);

		registry.sendCommands(true, listener, 6);
		pumpUntilFinished();
		assertEquals(1, finished.get(0).stateCode);
		registry.cancel();
		server.stop();
	}

	/** The reply to protocol 1: marker, sequence, body length, then id, state 1 and the offset. */
	private static byte[] loginReply(long offset) {
		NetBuffer packet = new NetBuffer();
		packet.writeBytes(new byte[] { 'W', 'I', 'S', 'T' });
		packet.writeInt(7);
		// 13 = 4 for the id, 1 for the state byte and 8 for the long offset.
		packet.writeInt(13);
		packet.writeInt(1);
		packet.writeByte(1);
		packet.writeLong(offset);
		return packet.toByteArray();
	}

	/** Hands the bytes over as Connection does: in its reused read buffer, with a length. */
	private static void feed(CommandDispatcher dispatcher, byte[] bytes, int offset, int len) {
		// Only the first len bytes are meaningful; the zeros after them must not be read as data.
		byte[] buffer = new byte[8192];
		System.arraycopy(bytes, offset, buffer, 0, len);
		dispatcher.onDataReceived(null, buffer, len);
		// Idling runs any work the dispatcher posted to the main looper, such as listener
		// callbacks, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** (Re)connects and waits for it, so that requests carry the live connection's seed. */
	private void connect(CommandManager manager) throws InterruptedException {
		// getInstance returns a shared instance that may still be running from an earlier test, so
		// it is cancelled and drained before the listener is registered.
		manager.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		manager.register(new ConnectionListener() {
			public void onReconnect() {
				connected = true;
			}

			public void onSocketConnectionFailed() {
			}

			public void onSocketInterruption() {
			}
		});
		manager.start();
		// Polls every 10 ms for up to 10 s, idling the looper each round so a posted onReconnect
		// can run.
		long end = System.currentTimeMillis() + 10000;
		while (!connected && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("connected", true, connected);
	}

	/**
	 * Polls like connect, then requires exactly one finished command, not merely at least one.
	 */
	private void pumpUntilFinished() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (finished.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, finished.size());
	}
}

/*
 * Runs AccountStore's save, load, auto-login and clear calls on the Robolectric application
 * context with SessionState.accountStorageEnabled switched on or off. With storage off, each call
 * is expected to do nothing.
 */
package com.belleria.war2victory.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.exception.AutoLoginException;
import com.belleria.war2victory.exception.EmptyAccountException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * accountStorageEnabled is a static flag, so it is reset after each test to keep one test's
	 * setting from reaching the next.
	 */
	@After
	public void tearDown() {
		SessionState.accountStorageEnabled = false;
	}

	@Test
	public void savedAccountLoadsBackAndALaterSaveOverwritesIt() throws Exception {
		SessionState.accountStorageEnabled = true;
		try {
			AccountStore.loadAccount(ctx);
			fail("no account saved yet");
		} catch (AutoLoginException expected) {
		}
		AccountStore.saveAccount(ctx, "uid-1001");
		assertEquals("uid-1001", AccountStore.loadAccount(ctx));
		AccountStore.saveAccount(ctx, "uid-2002");
		assertEquals("uid-2002", AccountStore.loadAccount(ctx));
		// An empty account throws EmptyAccountException and leaves the previously saved account
		// readable.
		try {
			AccountStore.saveAccount(ctx, "");
			fail("empty account saved");
		} catch (EmptyAccountException expected) {
		}
		assertEquals("uid-2002", AccountStore.loadAccount(ctx));
	}

	@Test
	public void autoLoginFlagIsKeptUntilTheSettingsAreCleared() {
		SessionState.accountStorageEnabled = true;
		// The auto-login flag defaults to false before anything has set it.
		assertFalse(AccountStore.isAutoLogin(ctx));
		AccountStore.setAutoLogin(ctx, true);
		assertTrue(AccountStore.isAutoLogin(ctx));
		AccountStore.clearSettings(ctx);
		assertFalse(AccountStore.isAutoLogin(ctx));
	}

	@Test
	public void withStorageOffNothingIsStoredAndLoadThrows() throws Exception {
		SessionState.accountStorageEnabled = false;
		// With storage off, both writes are expected to be dropped. The load after storage is
		// turned back on still throws, which proves that no account row was written while it was
		// off.
		AccountStore.saveAccount(ctx, "uid-1001");
		AccountStore.setAutoLogin(ctx, true);
		assertFalse(AccountStore.isAutoLogin(ctx));
		try {
			AccountStore.loadAccount(ctx);
			fail("load with storage off");
		} catch (AutoLoginException expected) {
		}
		SessionState.accountStorageEnabled = true;
		assertFalse(AccountStore.isAutoLogin(ctx));
		try {
			AccountStore.loadAccount(ctx);
			fail("the save with storage off wrote a row");
		} catch (AutoLoginException expected) {
		}
	}
}

/*
 * Keeps one account string encrypted in a SecureDatabase row named by accountKey, plus a few flags
 * in the "setting" SharedPreferences. saveAccount encrypts with a key built from the device's
 * Android id and IMEI and an IV hashed from that key, then inserts or updates the row. loadAccount
 * reads the row back and decrypts it with the same pair. Each public method does nothing, returns
 * false or throws when SessionState.accountStorageEnabled is off.
 */
package com.belleria.war2victory.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.belleria.WSPlugin.EncryptDecryptUtil;
import com.belleria.framework.crypto.StringHasher;
import com.belleria.war2victory.exception.AuthException;
import com.belleria.war2victory.exception.AutoLoginException;
import com.belleria.war2victory.exception.EmptyAccountException;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.wistonesdk.api.AccountManager;

import java.io.ByteArrayOutputStream;

public class AccountStore {
	private static String TAG = "AccountUtils";

	/**
	 * Built once at class load, so the pair is fixed for the process; loadAccount can only decrypt
	 * what saveAccount wrote with the same key and IV.
	 */
	private static final String cipherKey = new StringBuilder().append(
			AccountManager.getAndroidId()).append(AccountManager.getImei())
			.toString();
	private static final String cipherIv = StringHasher.hash(cipherKey);

	/**
	 * Public and mutable: changing it before a call switches which database row is read or
	 * written.
	 */
	public static String accountKey ="default";

	public static final void saveAccount(Context ctx, String account)
			throws AuthException, EmptyAccountException {
		if (SessionState.accountStorageEnabled) {
			// Null or empty accounts are rejected before any storage is touched.
			if (TextUtils.isEmpty(account)) {
				throw new EmptyAccountException();
			}
			try {
				ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
				// encrypt reports success with 1; any other result becomes an AuthException.
				if (EncryptDecryptUtil
						.encrypt(account, cipherKey, cipherIv, bytesOut) != 1) {
					throw new AuthException();
				}
				byte[] cipheredBytes = bytesOut.toByteArray();
				SecureDatabase sdb = new SecureDatabase(ctx);
				// A null query result means no row exists yet for accountKey, so a row is
				// inserted; otherwise the existing row is overwritten.
				if (sdb.query(accountKey) == null) { // new account
					sdb.insert(accountKey, cipheredBytes);
				} else {
					sdb.update(accountKey, cipheredBytes);
				}
			} catch (Exception e) {
				// Every failure, including the AuthException thrown above, is wrapped again as an
				// AuthException with the cause attached.
				throw new AuthException(e);
			}
		}
	}

	public static final void setAutoLogin(Context ctx, boolean autoLogin) {
		if (SessionState.accountStorageEnabled) {
			SharedPreferences preferences = ctx.getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			Editor e = preferences.edit();
			// Stored under "14"; isAutoLogin reads the same key with false as the default, and
			// clearSettings removes it.
			e.putBoolean("14", autoLogin);
			e.commit();
		}
	}

	public static final boolean isAutoLogin(Context ctx) {
		return SessionState.accountStorageEnabled ? ctx.getSharedPreferences("setting",
				Context.MODE_PRIVATE).getBoolean("14", false) : false;
	}

	public static final String loadAccount(Context ctx)
			throws AutoLoginException {
		// Throws in three cases: storage is off, no row exists, or decryption does not return 1.
		if (!SessionState.accountStorageEnabled) {
			throw new AutoLoginException();
		}
		try {
			SecureDatabase sdb = new SecureDatabase(ctx);
			byte[] cipheredBytes = sdb.query(accountKey);
			if (cipheredBytes == null) {
				throw new AutoLoginException();
			}
			ByteArrayOutputStream encryptedBytesOut = new ByteArrayOutputStream();

			if (EncryptDecryptUtil.decrypt(cipheredBytes, cipherKey, cipherIv,
					encryptedBytesOut) != 1) {
				throw new AutoLoginException();
			}
			byte[] plainBytes = encryptedBytesOut.toByteArray();
			// The decrypted bytes become text with the platform default charset.
			return new String(plainBytes);
		} catch (Exception e) {
			// The AutoLoginExceptions thrown inside the try land here too, so callers get one
			// whose cause may itself be an AutoLoginException.
			throw new AutoLoginException(e);
		}
	}

	public static final void clearSettings(Context ctx) {
		if (SessionState.accountStorageEnabled) {
			try {
				SharedPreferences preferences = ctx.getSharedPreferences(
						"setting", Context.MODE_PRIVATE);
				Editor e = preferences.edit();
				// Removes keys "4", "13" and "14"; if anything throws, the fallback only touches
				// "4".
				e.remove("4");
				e.remove("13");
				e.remove("14");
				e.commit();
			} catch (Exception ignored) {
				resetPrimarySetting(ctx);
			}
		}
	}

	/**
	 * Writes an empty string to "4" rather than removing the key.
	 */
	private static void resetPrimarySetting(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		Editor e = preferences.edit();
		e.putString("4", "");
		e.commit();
	}
}

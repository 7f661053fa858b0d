package com.belleria.wistonesdk.db;

import android.util.Base64;

import com.belleria.WSPlugin.EncryptDecryptUtil;
import com.belleria.wistonesdk.config.SsoConfig;

import java.io.ByteArrayOutputStream;

/**
 * Ciphers the account fields sent to the sign-in service: AES keyed by the app id, in Base64.
 */
public class CryptoUtil {

	public static String encrypt(String plain) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (EncryptDecryptUtil.encrypt(plain, SsoConfig.appId, SsoConfig.appId, out) != 1) {
			throw new Exception("encrypt failed");
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}

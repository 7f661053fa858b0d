// Replacement for the maker's crypto helper: AES/CBC on javax.crypto, with a 128-bit key and IV
// taken from the MD5 of the key and IV strings that the caller hands in. Returns 1 on success, 0 on
// failure; decrypt reverses encrypt.
package com.belleria.WSPlugin;

import java.io.OutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptUtil {
	public static int encrypt(String plain, String key, String iv, OutputStream out) {
		return run(Cipher.ENCRYPT_MODE, plain.getBytes(), key, iv, out);
	}

	public static int decrypt(byte[] ciphered, String key, String iv, OutputStream out) {
		return run(Cipher.DECRYPT_MODE, ciphered, key, iv, out);
	}

	private static int run(int mode, byte[] input, String key, String iv, OutputStream out) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(md5.digest(key.getBytes("UTF-8")), "AES"),
					new IvParameterSpec(md5.digest(iv.getBytes("UTF-8"))));
			out.write(cipher.doFinal(input));
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
}

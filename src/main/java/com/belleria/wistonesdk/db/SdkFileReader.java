package com.belleria.wistonesdk.db;

import android.content.Context;
import android.util.Patterns;

import com.belleria.wistonesdk.exception.ValidationException;
import com.belleria.wistonesdk.util.WtgtStore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the stored accounts (this app's, and the record kept with the sign-in token) and checks
 * the account fields typed in: names are emails of at most 50 characters, passwords have 6 to 18.
 */
public class SdkFileReader {

	private static final String PREFS = "wistone_local";

	public static String readBelleriaId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("belleria_id", "");
	}

	public static String readEmail(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("email", "");
	}

	/**
	 * The two lines of the record; FileNotFoundException when none was saved, ValidationException
	 * when it cannot be read.
	 */
	private static String[] readWtgtRecord(Context context) throws FileNotFoundException,
			ValidationException {
		FileInputStream in = context.openFileInput(WtgtStore.FILE);
		try {
			byte[] data = new byte[(int) in.getChannel().size()];
			int read = 0;
			while (read < data.length) {
				int len = in.read(data, read, data.length - read);
				if (len < 0) {
					break;
				}
				read += len;
			}
			String[] lines = new String(data, 0, read, "UTF-8").split("\n", -1);
			if (lines.length != 2) {
				throw new ValidationException();
			}
			return lines;
		} catch (IOException e) {
			throw new ValidationException(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public static String readWtgtBelleriaId(Context context) throws FileNotFoundException,
			ValidationException {
		return readWtgtRecord(context)[0];
	}

	/**
	 * Empty when no record was saved.
	 */
	public static String readWtgtEmail(Context context) throws ValidationException {
		try {
			return readWtgtRecord(context)[1];
		} catch (FileNotFoundException e) {
			return "";
		}
	}

	public static boolean isUsernameValid(String username) {
		return username != null && username.length() > 0 && username.length() <= 50;
	}

	public static boolean isUsernameFormatValid(String username) {
		return Patterns.EMAIL_ADDRESS.matcher(username).matches();
	}

	public static boolean isEmailValid(String email) {
		return isUsernameValid(email) && isUsernameFormatValid(email);
	}

	public static boolean isPasswordValid(String password) {
		return password != null && password.length() >= 6 && password.length() <= 18;
	}

	public static boolean isPasswordSame(String password, String passwordAgain) {
		return password != null && password.equals(passwordAgain);
	}
}

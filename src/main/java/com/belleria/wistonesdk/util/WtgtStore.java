package com.belleria.wistonesdk.util;

import android.content.Context;

import com.belleria.wistonesdk.db.LogUtil;
import com.belleria.wistonesdk.db.SdkFileReader;
import com.belleria.wistonesdk.user.UserSession;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The account record kept with the sign-in token: a private file holding the belleria id and the
 * email on two lines. It exists once a sign-in has been saved.
 */
public class WtgtStore {

	public static final String FILE = "wtgt_user";

	private static void write(Context context, String belleriaId, String email) {
		try {
			FileOutputStream out = context.openFileOutput(FILE, Context.MODE_PRIVATE);
			try {
				out.write(((belleriaId == null ? "" : belleriaId) + "\n" + (email == null ? "" : email))
						.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtil.error("account", "write wtgt user failed!");
		}
	}

	/**
	 * Keeps the email already stored.
	 */
	public static void saveBelleriaId(Context context, String belleriaId) {
		String email = "";
		try {
			email = SdkFileReader.readWtgtEmail(context);
		} catch (Exception e) {
		}
		write(context, belleriaId, email);
	}

	public static void saveUser(Context context, UserSession user) {
		write(context, user.getBelleriaId(), user.getEmail());
	}

	public static void clear(Context context) {
		context.deleteFile(FILE);
	}
}

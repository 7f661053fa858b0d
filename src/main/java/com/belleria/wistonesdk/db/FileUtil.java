/*
 * Reads and writes one private file as UTF-8 text. read throws on failure, while write only logs
 * the error.
 */
package com.belleria.wistonesdk.db;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The sign-in token file in the app's private folder.
 */
public class FileUtil {

	private static final String FILE = "wtgt";

	/**
	 * A missing file surfaces as the IOException thrown by openFileInput.
	 */
	public static String read(Context context) throws IOException {
		FileInputStream in = context.openFileInput(FILE);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			int len;
			// Copies in 256-byte chunks until the end of the stream, so a file of any length is
			// read whole.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static void write(Context context, String content) {
		try {
			// MODE_PRIVATE replaces the earlier contents, and a null content is written as an
			// empty file.
			FileOutputStream out = context.openFileOutput(FILE, Context.MODE_PRIVATE);
			try {
				out.write((content == null ? "" : content).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtil.error("account", "write WTGT failed!");
		}
	}
}

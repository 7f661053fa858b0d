/*
 * Sends a CrashReport as a URL-encoded form in a POST to the report's url on a new thread named
 * "CrashReporter", then tells the listener the HTTP status or -1 with the error message.
 */
package com.belleria.war2victory.crash;

import com.belleria.war2victory.crash.report.callback.CrashListener;
import com.belleria.war2victory.crash.report.model.CrashReport;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a crash report as a form to the report's address, on its own thread.
 */
public class CrashReporter {

	/**
	 * Returns at once; the listener is called on the worker thread, not the caller's, and may be
	 * null. Any exception, including a bad url or a timeout, becomes code -1.
	 */
	public static void send(final CrashReport report, final CrashListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				String desc;
				try {
					code = post(report);
					desc = "";
				} catch (Exception e) {
					code = -1;
					desc = String.valueOf(e.getMessage());
				}
				if (listener != null) {
					listener.onResult(code, desc);
				}
			}
		}, "CrashReporter").start();
	}

	private static int post(CrashReport report) throws Exception {
		StringBuilder body = new StringBuilder();
		// Fields go out in the map's insertion order; a null value gives "key=" with nothing after
		// it, and keys are not encoded.
		for (Map.Entry<String, String> field : report.getFields().entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(field.getKey()).append('=');
			if (field.getValue() != null) {
				body.append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(report.url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status, including error statuses, returns normally, so the listener sees the
			// server's code and an empty desc.
			return conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
	}
}

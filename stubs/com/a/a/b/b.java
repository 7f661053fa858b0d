// Replacement for an obfuscated device-info helper of an outside library, from android.os.Build and
// Settings: what NetCommand and BaseCommand join into the device hash and the client info.
package com.a.a.b;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class b {
	/** The device's Android ID. */
	public static String a(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/** The maker of the phone. */
	public static String a() {
		return Build.MANUFACTURER;
	}

	/** The phone's model. */
	public static String c() {
		return Build.MODEL;
	}

	/** The build's fingerprint. */
	public static String g() {
		return Build.FINGERPRINT;
	}
}

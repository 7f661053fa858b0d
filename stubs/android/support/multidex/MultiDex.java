// Replacement for the support library's MultiDex, which the registries here do not serve. The JVM
// has one class path, so there is no secondary dex to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
	public static void install(Context context) {
	}
}

/*
 * Application class that installs MultiDex, then finds BDGameSDK.initApplication by reflection and
 * calls it statically with this application. If the class or method is missing or the call fails,
 * it only prints the stack trace. onCreate records the package name in AppConfig and installs
 * CrashHandler as the default handler for uncaught exceptions.
 */
package com.calletia.zjqx.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import java.lang.reflect.Method;

import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.crash.CrashHandler;

public class GameDKApp extends MultiDexApplication {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
		try {
			Class<?> baiduCls = Class
					.forName("com.baidu.gamesdk.BDGameSDK");
			Method m = baiduCls.getMethod("initApplication",
					Application.class);
			m.invoke(null, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.packageName = getPackageName();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
}

package com.belleria.war2victory;

/**
 * Application values filled at start-up. The login server address is a setting: the system
 * properties "login.host" and "login.port"; so is the address crash reports go to, "crash.url".
 */
public class AppConfig {
	public static String packageName;
	public static String versionName;
	public static int versionCode;
	public static String suffix = "";
	public static String clientKey = "";

	public static String loginHost = System.getProperty("login.host", "127.0.0.1");
	public static int loginPort = Integer.getInteger("login.port", 8000);
	public static String crashUrl = System.getProperty("crash.url", "http://127.0.0.1:8002/crash");
}

package com.belleria.war2victory;

/**
 * Application values filled at start-up. The login server address is a setting: the system
 * properties "login.host" and "login.port".
 */
public class AppConfig {
	public static String packageName;
	public static String versionName;
	public static int versionCode;
	public static String suffix = "";
	public static String clientKey = "";

	public static String loginHost = System.getProperty("login.host", "127.0.0.1");
	public static int loginPort = Integer.getInteger("login.port", 8000);
}

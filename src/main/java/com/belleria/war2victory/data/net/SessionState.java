package com.belleria.war2victory.data.net;

/**
 * Values of the running session, shared by the whole client.
 */
public class SessionState {
	public static final byte DEFAULT_STATE = 0;
	public static final byte STATE_BUILDING = 1;
	public static final byte STUDY = 0;
	public static final byte PAY = 1;

	// channel and account: the channel's settings, the system properties "sdk.enabled", "sdk.login"
	// and "account.enabled" (all off in the Baidu channel, which signs in through Baidu)
	public static boolean sdkEnabled = Boolean.getBoolean("sdk.enabled");
	public static boolean sdkLogin = Boolean.getBoolean("sdk.login");
	public static boolean accountEnabled = Boolean.getBoolean("account.enabled");
	// the auto-login's account store (render/AccountStore) is on where the account sign-in is
	public static boolean accountStorageEnabled = sdkLogin;
	public static boolean accountBound;
	public static boolean loggedIn;
	public static boolean connected;
	public static String accountName;
	public static String email;
	public static long userId;
	public static String testAccount;
	public static int testServerId;

	// servers
	public static int serverId;
	public static String serverName;
	public static String serverHost;
	public static int serverPort;
	/** Where images missing from the assets are fetched; a setting, the stand-in by default. */
	public static String resourceUrl = System.getProperty("resource.url", "http://127.0.0.1:8002");

	// request header values
	public static String module;
	public static boolean flag;
	public static int version;

	// player
	public static long playerId;
	public static long currentCityId;
	public static long homeCityId;
	public static int faction;

	// settings
	public static int mapMode;
	public static int reportSaveSwitch;
	public static boolean autoUpgrade;
	public static boolean quickBuild;
	public static boolean skipConfirm;
}

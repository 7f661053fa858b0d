package com.belleria.wistonesdk.config;

/**
 * SSO接口地址
 */
public class SsoConfig 
{
	public static String contentType = "application/x-www-form-urlencoded";
	public static String baseUrl = url("China");
	// 登录接口地址
	public static String token;
	public static String forgetPwdUrl = baseUrl + "pwd/forgetPwd?locale=";
	public static String weiboBindUrl = baseUrl + "service/weiboBindAccount";
	public static String appId = "YOUR_APP_ID";
	private static boolean initialized = false;

	/**
	 * The sign-in service of a region (or "test"): the system property "sso.url.<region>", else
	 * "sso.url", else this machine.
	 */
	public static String url(String region)
	{
		return System.getProperty("sso.url." + region,
				System.getProperty("sso.url", "http://127.0.0.1:8090/accountSSO/"));
	}
	
	public static final boolean isInitialized()
	{
		return initialized;
	}

	public static final void markInitialized()
	{
		initialized = true;
	}
}

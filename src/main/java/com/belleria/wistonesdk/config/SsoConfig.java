package com.belleria.wistonesdk.config;

/**
 * SSO接口地址
 */
public class SsoConfig 
{
	public static String contentType = "application/x-www-form-urlencoded";
	public static String baseUrl = "http://sso.vendor.example/accountSSO/";
	// 登录接口地址
	public static String token;
	public static String forgetPwdUrl = baseUrl + "pwd/forgetPwd?locale=";
	public static String weiboBindUrl = baseUrl + "service/weiboBindAccount";
	public static String appId = "YOUR_APP_ID";
	private static boolean initialized = false;
	
	public static final boolean isInitialized()
	{
		return initialized;
	}

	public static final void markInitialized()
	{
		initialized = true;
	}
}

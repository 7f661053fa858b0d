/*
 * Sets up the SDK from the host app: init saves the Android context, reads device identifiers into
 * static fields, copies language, client credentials, region and test flag into SdkSettings and
 * SsoConfig, derives the sign-in URLs from the region, then asks the user-package AccountManager
 * to load the current user. The class acts as a static facade, and its private instance is used
 * only to run loadDeviceInfo. All state lives in shared statics, so the getters and getContext
 * return null until init has run.
 */
package com.belleria.wistonesdk.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belleria.wistonesdk.config.SdkSettings;
import com.belleria.wistonesdk.config.SsoConfig;
import com.belleria.wistonesdk.exception.ServiceException;
import com.belleria.wistonesdk.account.AccountConfig;

/**
 * 账户管理接口
 */
public class AccountManager 
{	
	/**
	 * Set by init and returned by getContext; ErrorMessages reads it, so it must be set before any
	 * error text is looked up.
	 */
	private static Context appContext;
	private static AccountManager instance;
	
	/**
	 * Device identifiers filled once by loadDeviceInfo during init; each getter returns null
	 * before that.
	 */
	private static String androidId;
	private static String macAddress;
	private static String imei;
	private static String simSerial;
	private static String model;
	
	
	private AccountManager()
	{

	}


	/**
	 * Rebuilds the server URLs from the region and app id already held in SdkSettings and
	 * SsoConfig.
	 */
	public static void initDefault()
	{
		configureServer(SdkSettings.region, SsoConfig.appId);
	}
	
	/**
	 * 初始化SDK环境变量
	 * @param context 上下文
	 * @param ssoId SSO服务器区域
	 * @param appId 应用编号
	 * @param lang 语言设置
	 * @param clientId 客户端识别码
	 * @param clientSecret 客户端密码
	 * @param useTestMode 是否使用测试模式
	 * @throws ServiceException context为空时抛出异常
	 */
	public static final void init(Context context, String ssoId, String appId,
			String lang, String clientId, String clientSecret, boolean useTestMode) throws ServiceException
	{
		// Stored before the null check, so a call with a null context leaves appContext null and
		// throws.
		appContext = context;
		if(appContext == null)
		{
			throw new ServiceException();
		}
		instance = new AccountManager();
		instance.loadDeviceInfo();
		// Settings are written before configureUrls because it reads SdkSettings.debug to pick the
		// test server; loading the user runs last, once the URLs exist.
		applyConfig(lang, clientId, clientSecret, ssoId, appId, useTestMode);
		configureUrls(ssoId, appId);
		startTransmission();
	}
	
	/**
	 * Every branch passes ssoId unchanged to SsoConfig.url, so "Europe" gives url("Europe"); a
	 * null ssoId throws NullPointerException at equals. Unlike configureUrls, it also marks
	 * SsoConfig initialized and calls AccountConfig.refreshUrls, but leaves weiboBindUrl as it
	 * was.
	 */
	public static void configureServer(String ssoId, String appId)
	{
		SsoConfig.markInitialized();
		if(ssoId.equals("China"))
		{
			SsoConfig.baseUrl = SsoConfig.url("China");
		}
		else if(ssoId.equals("Europe_And_America"))
		{
			SsoConfig.baseUrl = SsoConfig.url("Europe_And_America");
		}
		else if(ssoId.equals("South_America"))
		{
			SsoConfig.baseUrl = SsoConfig.url("South_America");
		}
		else if(ssoId.equals("South_East_Asia"))
		{
			SsoConfig.baseUrl = SsoConfig.url("South_East_Asia");
		}
		else if(ssoId.equals("Europe"))
		{
			SsoConfig.baseUrl = SsoConfig.url("Europe");
		}
		else
		{
			SsoConfig.baseUrl = SsoConfig.url(ssoId);
		}
		// Debug mode overrides any region, so baseUrl becomes url("test").
		if(SdkSettings.debug)
		{
			SsoConfig.baseUrl = SsoConfig.url("test");
		}
		// The derived URLs are built after the debug override so they share the final base, e.g.
		// the base followed by "mlogin" for the login address.
		SsoConfig.token = SsoConfig.baseUrl+"mlogin";
		SsoConfig.forgetPwdUrl = SsoConfig.baseUrl+"pwd/forgetPwd?locale=";
		AccountConfig.refreshUrls();
	}
	
	
	/**
	 * Copies the init arguments into the shared statics that later requests read.
	 */
	private static void applyConfig(String lang, String clientId, String clientSecret, 
			String ssoId, String appId, boolean useTestMode)
	{
		SdkSettings.language = lang;
		SdkSettings.clientId = clientId;
		SdkSettings.clientSecret = clientSecret;
		SdkSettings.region = ssoId;
		SdkSettings.debug = useTestMode;
		
		SsoConfig.appId = appId;
	}
	
	
	public static Context getContext()
	{
		return appContext;
	}
	

	/**
	 * Uses the same region selection as configureServer and also sets weiboBindUrl; it neither
	 * marks SsoConfig initialized nor refreshes AccountConfig.
	 */
	private static void configureUrls(String ssoId, String appId)
	{
		if(ssoId.equals("China"))
		{
			SsoConfig.baseUrl = SsoConfig.url("China");
		}
		else if(ssoId.equals("Europe_And_America"))
		{
			SsoConfig.baseUrl = SsoConfig.url("Europe_And_America");
		}
		else if(ssoId.equals("South_America"))
		{
			SsoConfig.baseUrl = SsoConfig.url("South_America");
		}
		else if(ssoId.equals("South_East_Asia"))
		{
			SsoConfig.baseUrl = SsoConfig.url("South_East_Asia");
		}
		else if(ssoId.equals("Europe"))
		{
			SsoConfig.baseUrl = SsoConfig.url("Europe");
		}
		else
		{
			SsoConfig.baseUrl = SsoConfig.url(ssoId);
		}
		if(SdkSettings.debug)
		{
			SsoConfig.baseUrl = SsoConfig.url("test");
		}
		SsoConfig.forgetPwdUrl = SsoConfig.baseUrl+"pwd/forgetPwd?locale=";
		SsoConfig.weiboBindUrl = SsoConfig.baseUrl+"service/weiboBindAccount";
		SsoConfig.token = SsoConfig.baseUrl+"mlogin";
	}
	

	/**
	 * 获取Android ID
	 */
	public static String getAndroidId() 
	{
		return androidId;
	}


	/**
	 * 获取WiFi MAC地址
	 */
	public static String getMacAddress() 
	{
		return macAddress;
	}
	
	
	/**
	 * 获取手机IMEI
	 */
	public static String getImei() 
	{
		return imei;
	}
	
	
	/**
	 * 获取SIM卡序列号
	 */
	public static String getSimSerial() 
	{
		return simSerial;
	}
	
	
	/**
	 * Hands off to the AccountManager in the user package to load the current user; the declared
	 * ServiceException passes out through init.
	 */
	private static void startTransmission() throws ServiceException
	{
		com.belleria.wistonesdk.user.AccountManager.getInstance().loadCurrentUser();
	}
	
	
	private void loadDeviceInfo()
	{
		// Needs appContext to be set. String concatenation turns a null identifier into the text
		// "null" rather than null.
		TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		imei = "" + tm.getDeviceId();
		simSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		// macAddress falls back to an empty string when there is no WifiManager or no connection
		// info.
		if (wifi != null) 
		{
		    WifiInfo info = wifi.getConnectionInfo();
		    if(info != null)
		    {
		    	macAddress = info.getMacAddress();
		    }
		    else
		    {
		    	macAddress = "";
		    }
		}
		else
		{
			macAddress = "";
		}
		
		model = android.os.Build.MODEL;
	}
}

package com.belleria.wistonesdk.account;

import com.belleria.wistonesdk.config.SdkSettings;
import com.belleria.wistonesdk.config.SsoConfig;
import com.belleria.wistonesdk.api.AccountManager;
import com.belleria.wistonesdk.db.FileUtil;
import com.belleria.wistonesdk.db.LogUtil;

/**
 * 账户设置类
 * @ClassName: AccountConfig
 * @Description: 设置配置
 */
public class AccountConfig {
	
	/**
	 * Process-wide state kept in static fields and shared by all callers; LoginSubmitUtil replaces
	 * apiResult after every response it parses.
	 */
	private static AccountSession accountSession;
	private static ApiResult apiResult;
	private static AccountInfo accountInfo;
	private static String wtgt;
	
	/**
	* 返回AccountSession对象
	* @return AccountSession 返回类型
	*/
	public static AccountSession getAccountSession() {
		return accountSession;
	}
	/**
	* 设置AccountInfo
	* @param accountInfo void 返回类型
	*/
	public static void setAccountInfo(AccountInfo accountInfo) {
		AccountConfig.accountInfo = accountInfo;
	}
	/**
	* 设置ApiResult
	* @param result void 返回类型
	*/
	public static void setApiResult(ApiResult result) {
		apiResult= result;
	}
	/**
	* 设置AccountSession
	* @param session void 返回类型
	*/
	public static void setAccountSession(AccountSession session) {
		accountSession = session;
	}
	/**
	* 设置WTGT值
	* @param wtgt void 返回类型
	*/
	public static void setWtgt(String wtgt) {
		// The value is also written to file, and getWtgt always rereads that file, so the file is
		// what getWtgt returns.
		AccountConfig.wtgt = wtgt;
		//save to file
		saveWtgt(AccountConfig.wtgt);
	}
	/**
	* 返回AccountInfo对象	
	* @return AccountInfo 返回类型
	*/
	public static AccountInfo getAccountInfo() {
		return accountInfo;
	}
	/**
	* 保存WTGT
	* @param wtgt void 返回类型
	*/
	private static void saveWtgt(String wtgt){
		//write to file
		writeWtgtFile(wtgt);	
	}
	/**
	* 返回ApiResult对象
	* @return ApiResult 返回类型
	*/
	public static ApiResult getApiResult() {
		return apiResult;
	}
	
	/**
	 * Holds SdkSettings.clientId, read once at class load. Register and change-password send it
	 * encrypted as appid. passportDomain goes out as app_secret the same way. refreshUrls does not
	 * reload either.
	 */
	private static String apiDomain = SdkSettings.clientId;
	private static String passportDomain = SdkSettings.clientSecret;
	
	private static String baseUrl = SsoConfig.baseUrl;
	/**
	 * Final, so the region is fixed at class load and refreshUrls reuses it unchanged.
	 */
	private static final String commonParams = "source_area" + "=" + SdkSettings.region + "&";
	/**
	 * Built from SsoConfig.baseUrl at class load and ends with "&". With baseUrl "B" and region
	 * "R" it is "Bmlogin?source_area=R&version=1.0.3&". Call refreshUrls after SsoConfig.baseUrl
	 * changes.
	 */
	private static String loginUrl = baseUrl +  "mlogin?" + commonParams + "version=1.0.3&";
	private static String updatePasswordUrl = baseUrl + "service/updatePassword?" + commonParams + "version=1.0.3&";
	private static String registerUrl = baseUrl + "service/registerAccount?" + commonParams + "version=1.0.3&";
	private static String reBindUrl = baseUrl + "service/registerReBindAccount" + commonParams + "version=1.0.3&";	
	private static String ssoUrl = SsoConfig.token;
	/**
	 * Holds SdkSettings.language; the request builders send it as lang.
	 */
	private static final String appVersion = SdkSettings.language;
	
	private static String platform = "add";
	
	/**
	 * Device identifiers are read once, when the class first loads; nothing here reads them again.
	 */
	private static String deviceId = AccountManager.getAndroidId();
	private static String macId = AccountManager.getMacAddress();
	private static String udid = AccountManager.getImei();
	private static String deviceToken = AccountManager.getSimSerial();
	
	/**
	* 返回平台
	* @return String 返回类型
	*/
	public static String getPlatform() {
		return platform;
	}
	
	/**
	* 获取地址
	* @return String 返回类型
	*/
	public static String getApiDomain() {
		return apiDomain;
	}
	/**
	* 获取域名
	* @return String 返回类型
	*/
	public static String getPassportDomain() {
		return passportDomain;
	}
	/**
	* 获取登录地址
	* @return String 返回类型
	*/
	public static String getLoginUrl() {
		return loginUrl;
	}
	/**
	* 获取ssourl
	* @return String 返回类型
	*/
	public static String getSsoUrl() {
		return ssoUrl;
	}
	/**
	* 返回语言
	* @return String 返回类型
	*/
	public static String getAppVersion() {
		return appVersion;
	}
	/**
	* 返回更新密码地址
	* @return String 返回类型
	*/
	public static String getUpdatePasswordUrl() {
		return updatePasswordUrl;
	}
	/**
	* 返回注册地址
	* @return String 返回类型
	*/
	public static String getRegisterUrl() {
		return registerUrl;
	}
	/**
	* 返回wtgt
	* @return String 返回类型
	*/
	public static String getWtgt() {
		// Rereads the file on every call and overwrites the cached field with the result.
		wtgt = readWtgtFile();
		return wtgt;
	}
	/**
	* 返回设备id
	* @return String 返回类型
	*/
	public static String getDeviceId() {
		return deviceId;
	}
	/**
	* 返回硬件地址
	* @return String 返回类型
	*/
	public static String getMacId() {
		return macId;
	}
	/**
	* 返回Udid
	* @return String 返回类型
	*/
	public static String getUdid() {
		return udid;
	}
	/**
	* 返回token
	* @return String 返回类型
	*/
	public static String getDeviceToken() {
		return deviceToken;		
	}
	/**
	* 刷新地址
	* void 返回类型
	*/
	public static void refreshUrls(){
		// Rebuilds every URL and ssoUrl from the current SsoConfig values. commonParams,
		// apiDomain, passportDomain, appVersion and the device fields keep their load-time values.
		baseUrl = SsoConfig.baseUrl;
		loginUrl = baseUrl +  "mlogin?" + commonParams + "version=1.0.3&";
		updatePasswordUrl = baseUrl + "service/updatePassword?" + commonParams + "version=1.0.3&";
		registerUrl = baseUrl + "service/registerAccount?" + commonParams + "version=1.0.3&";
		reBindUrl = baseUrl + "service/registerReBindAccount" + commonParams + "version=1.0.3&";	
		ssoUrl = SsoConfig.token;
	}
	/**
	* 读取wtgt
	* @return String 返回类型
	*/
	private static String readWtgtFile() {
		// Stays "" when FileUtil.read throws, so a failed read returns "" instead of an exception.
		String result = "";
		try {					
			result = FileUtil.read(AccountManager.getContext());
		} catch (Exception e) {
			LogUtil.error("account", "read WTGT failed!");
		}
		return result;
	}
	/**
	* 写入wtgt
	* @param content void 返回类型
	*/
	private static void writeWtgtFile(String content) {
		FileUtil.write(AccountManager.getContext(), content);
	}
}

/*
 * Registers a new account by posting encrypted credentials to the register address held in
 * AccountConfig. register takes the current user's Belleria id as WID and passes it, with the
 * email, passwords, username and AccountConfig's app id, secret and language, to postRegister.
 * postRegister encrypts every non-empty value except username and lang, then adds the platform,
 * device model and a timestamp. It sends the form through LoginSubmitUtil.postLogin, which also
 * stores the parsed result in AccountConfig. On connection, server-response or SDK errors before
 * SsoConfig is initialized, it calls AccountManager.initDefault and retries; after that the error
 * is rethrown.
 */
package com.belleria.wistonesdk.account;

import android.os.Build;
import android.text.TextUtils;

import com.belleria.wistonesdk.config.SsoConfig;
import com.belleria.wistonesdk.api.AccountManager;
import com.belleria.wistonesdk.db.CryptoUtil;
import com.belleria.wistonesdk.exception.SdkException;
import com.belleria.wistonesdk.exception.ServerResponseException;

import java.net.ConnectException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
* @ClassName: RegisterUtil
* @Description: 注册工具类
* @PackageName com.belleria.wistonesdk.net.account
*/
public class RegisterUtil {
	
	
	/**
	 * 注册
	* @Title: register
	* @param email
	* @param password
	* @param rePassword
	* @param userName
	* @return ApiResult 返回类型
	* @throws
	 */
	public static ApiResult register(String email, String password, String rePassword, String userName)
			throws ConnectException, ServerResponseException, 
			SdkException {
		
		ApiResult res;
		try {
			// The current user is looked up inside the try, so a retry reads the id again.
			String wid = com.belleria.wistonesdk.user.AccountManager.getCurrentUser().getBelleriaId();
			res = postRegister(AccountConfig.getRegisterUrl(),wid, email, password, rePassword,
					userName, AccountConfig.getApiDomain(), AccountConfig.getPassportDomain(), AccountConfig.getAppVersion());
		}catch(ConnectException e){
			// The same rule holds in each catch block: rethrow if SsoConfig is initialized,
			// otherwise initialize defaults and call register again with the same arguments.
			if(SsoConfig.isInitialized()){
				throw e;	
			}else{				
				AccountManager.initDefault();				
				return register(email, password, rePassword, userName);
			}
		}catch(ServerResponseException e){
			if(SsoConfig.isInitialized()){
				throw e;	
			}else{
				AccountManager.initDefault();				
				return register(email, password, rePassword, userName);
			}
		}catch (SdkException e) {
			if(SsoConfig.isInitialized()){
				throw e;	
			}else{
				AccountManager.initDefault();				
				return register(email, password, rePassword, userName);
			}
		}		
		
		// Can be null, because postLogin returns null when the reply cannot be parsed.
		return res;
	}

	//application/x-www-form-urlencoded
	/**
	 * 
	* @Title: postRegister
	* @param wid  WID
	* @param email 邮箱
	* @param password 密码
	* @param rePassword 确认密码
	* @param username 用户名
	* @param appid 应用id
	* @param appSecret 应用密钥
	* @param lang 语言
	* @return ApiResult 返回类型
	* @throws
	 */
	public static ApiResult postRegister(String url, String wid, String email, String password, String rePassword,
			String username, String appid, String appSecret, String lang)
			throws ConnectException, ServerResponseException, 
			SdkException {
		
		String encryptedWid;
		String encryptedEmail;
		String encryptedPassword;
		String encryptedRePassword;
		String encryptedAppid;
		try {
			// encryptField passes null or empty values through unchanged. Any exception from
			// encrypting a non-empty value becomes ServerResponseException.
			encryptedWid = encryptField(wid);
			encryptedEmail = encryptField(email);
			encryptedPassword = encryptField(password);
			encryptedRePassword = encryptField(rePassword);
			encryptedAppid = encryptField(appid);
			appSecret = encryptField(appSecret);
		} catch (Exception e) {
			throw new ServerResponseException(e);
		} 

		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("WID", encryptedWid);
		map.put("email", encryptedEmail);
		map.put("password", encryptedPassword);
		map.put("re_password", encryptedRePassword);
		// The username goes out unencrypted, although the form encoder still percent-encodes it.
		map.put("username", username);
		map.put("appid", encryptedAppid);
		map.put("app_secret", appSecret);
		map.put("lang", lang);
		map.put("platform", AccountConfig.getPlatform());
		// Build.MODEL is the device model name reported by the Android platform.
		map.put("device_model", Build.MODEL);
		map.put("cachetime", String.valueOf(System.currentTimeMillis()));
		
		// The map keeps insertion order, so the body lists the fields in the order they were added
		// above.
		ApiResult result = postRegisterRequest(map, url);
		return result;
	}
	
	/**
	 * 注册请求
	* @Title: postRegisterRequest
	* @param map
	* @param url
	* @return ApiResult 返回类型
	 */
	private static ApiResult postRegisterRequest(Map<String, String> map, String url)throws ConnectException, ServerResponseException, 
	SdkException{		
		// Reuses the login submit path, so the parsed result is also stored in AccountConfig.
		return LoginSubmitUtil.postLogin(map, url);		
	}
        
    /**
     * Returns the field unchanged when TextUtils.isEmpty is true, which covers null and the empty
     * string, and otherwise returns CryptoUtil's encrypted form. For example, a null email stays
     * null and goes into the map as a null value.
     */
    private static String encryptField(String field) throws Exception{
		String result = field;
		
		if(!TextUtils.isEmpty(field)){
			result = CryptoUtil.encrypt(field);
		}	
		return result;
	}
    
}

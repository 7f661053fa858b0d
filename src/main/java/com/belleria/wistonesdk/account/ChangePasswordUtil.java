/*
 * Changes the current user's password by sending an encrypted form post to the update-password
 * address held in AccountConfig. changePassword reads the current user's Belleria id and hands it,
 * with the passwords, email and AccountConfig's app id, secret and language, to
 * postChangePassword. postChangePassword encrypts the values, builds an ordered field map and
 * sends it through LoginSubmitUtil.postLogin. If the call fails with a connection, SDK or
 * server-response error before SsoConfig is initialized, it runs AccountManager.initDefault and
 * starts over; once initialized, the error is rethrown.
 */
package com.belleria.wistonesdk.account;

import com.belleria.wistonesdk.config.SsoConfig;
import com.belleria.wistonesdk.api.AccountManager;
import com.belleria.wistonesdk.db.CryptoUtil;
import com.belleria.wistonesdk.exception.SdkException;
import com.belleria.wistonesdk.exception.ServerResponseException;
import com.belleria.wistonesdk.user.UserSession;

import java.net.ConnectException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
* @ClassName: ChangePasswordUtil
* @Description: 更改密码
* @PackageName com.belleria.wistonesdk.net.account
*/
public class ChangePasswordUtil {
	
	public static ApiResult changePassword(String email, String oldPassword, String newPassword,
			String rePassword)
			throws ConnectException, ServerResponseException, 
			SdkException {

		// The user comes from the user package's AccountManager, not the api one imported above;
		// its Belleria id becomes the WID field.
		UserSession user = com.belleria.wistonesdk.user.AccountManager.getCurrentUser();
		
		ApiResult res;
		try {
			res = postChangePassword(AccountConfig.getUpdatePasswordUrl(), user.getBelleriaId(), oldPassword,
					newPassword, rePassword, email, 
					AccountConfig.getApiDomain(), AccountConfig.getPassportDomain(), 
					AccountConfig.getAppVersion());
		}catch(ConnectException e){
			// All three catch blocks follow one rule: rethrow once SsoConfig reports it is
			// initialized, otherwise set up defaults and repeat the whole call, which fetches the
			// address and keys from AccountConfig again.
			if(SsoConfig.isInitialized()){
				throw e;	
			}else{				
				AccountManager.initDefault();				
				return changePassword(email, oldPassword, newPassword,
						rePassword);
			}
		}catch (SdkException e) {
			if(SsoConfig.isInitialized()){
				throw e;	
			}else{
				AccountManager.initDefault();				
				return changePassword(email, oldPassword, newPassword,
						rePassword);
			}
		}catch(ServerResponseException e){
			if(SsoConfig.isInitialized()){
				throw e;	
			}else{
				AccountManager.initDefault();				
				return changePassword(email, oldPassword, newPassword,
						rePassword);
			}
		}		

		// res can be null, because postLogin returns null when the reply cannot be parsed.
		return res;
	}

	//application/x-www-form-urlencoded
	/**
	 * 更改密码请求
	* @Title: postChangePassword
	* @param wid
	* @param oldPassword
	* @param newPassword
	* @param rePassword
	* @param email
	* @param appid
	* @param appSecret
	* @param lang
	* @return ApiResult 返回类型
	* @throws
	 */
	public static ApiResult postChangePassword(String url, String wid, String oldPassword, String newPassword,
			String rePassword, 
			String email, String appid, String appSecret, String lang)
			throws ConnectException, ServerResponseException, 
			SdkException {

		try {
			// Every value except lang is encrypted, app id and secret included, and any encryption
			// failure is rethrown as ServerResponseException.
			wid = CryptoUtil.encrypt(wid);
			oldPassword = CryptoUtil.encrypt(oldPassword);
			newPassword = CryptoUtil.encrypt(newPassword);
			rePassword = CryptoUtil.encrypt(rePassword);
			email = CryptoUtil.encrypt(email);		
			appid = CryptoUtil.encrypt(appid);			
			appSecret = CryptoUtil.encrypt(appSecret);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServerResponseException(e);
		}
		// LinkedHashMap keeps insertion order, so the form body lists the fields in the order they
		// are put here.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("WID", wid);
		map.put("old_password", oldPassword);
		map.put("new_password", newPassword);
		map.put("re_password", rePassword);
		map.put("email", email);		
		map.put("appid", appid);
		map.put("app_secret", appSecret);
		map.put("lang", lang);
		map.put("platform", AccountConfig.getPlatform());
		// The current time in milliseconds, so repeated requests usually carry a differing value.
		map.put("cachetime", String.valueOf(System.currentTimeMillis()));
				
		
		ApiResult result = postChangePasswordRequest(map,url);
		return result;
	}

	/**
	 * 更改密码请求
	* @Title: postChangePasswordRequest
	* @param map
	* @param url
	* @return ApiResult 返回类型
	* @throws
	 */
	private static ApiResult postChangePasswordRequest(Map<String, String> map, String url)throws ConnectException, ServerResponseException, 
	SdkException{		
		// Reuses the login submit path, so the parsed result is also stored in AccountConfig.
		return LoginSubmitUtil.postLogin(map, url);
	}
}

package com.belleria.wistonesdk.api.account;

import com.alibaba.fastjson.JSONObject;
import com.belleria.wistonesdk.account.AccountConfig;
import com.belleria.wistonesdk.account.AccountInfo;
import com.belleria.wistonesdk.account.AccountSession;
import com.belleria.wistonesdk.account.ApiResult;
import com.belleria.wistonesdk.account.LoginSubmitUtil;
import com.belleria.wistonesdk.config.SdkSettings;
import com.belleria.wistonesdk.config.SsoConfig;
import com.belleria.wistonesdk.db.CryptoUtil;
import com.belleria.wistonesdk.exception.SdkException;
import com.belleria.wistonesdk.exception.ServerResponseException;

import java.net.ConnectException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sign-in requests to the login url: first with the stored sign-in token and the device, then,
 * when the service asks for it, with the account's name and password. The reply's account data
 * is kept in AccountConfig; the reply's resultType is returned.
 */
public class LoginUtil {

	/**
	 * Signs in with the stored token; type is 0 for a normal start, 1 for an account switch.
	 */
	public static int login(int type) throws ConnectException, ServerResponseException, SdkException {
		Map<String, String> map = baseParams(type);
		return apply(LoginSubmitUtil.postLogin(map, AccountConfig.getLoginUrl()));
	}

	/**
	 * Signs in with the account: operation 0 and 3 continue a sign-in, 1 signs in with name and
	 * password.
	 */
	public static int login(int operation, AccountInfo accountInfo, String newPassword,
			String accountPassword, String verifyCode) throws ConnectException,
			ServerResponseException, SdkException {
		Map<String, String> map = baseParams(operation);
		try {
			map.put("username", accountInfo == null ? "" : encrypt(accountInfo.getEmail()));
			map.put("password", encrypt(newPassword));
			map.put("account_password", encrypt(accountPassword));
		} catch (Exception e) {
			throw new ServerResponseException(e);
		}
		map.put("verify_code", verifyCode == null ? "" : verifyCode);
		return apply(LoginSubmitUtil.postLogin(map, AccountConfig.getLoginUrl()));
	}

	private static String encrypt(String value) throws Exception {
		return value == null || value.length() == 0 ? "" : CryptoUtil.encrypt(value);
	}

	private static Map<String, String> baseParams(int type) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("type", String.valueOf(type));
		map.put("wtgt", AccountConfig.getWtgt());
		map.put("appid", SsoConfig.appId);
		map.put("lang", SdkSettings.language);
		map.put("platform", AccountConfig.getPlatform());
		map.put("device_id", AccountConfig.getDeviceId());
		map.put("mac_id", AccountConfig.getMacId());
		map.put("udid", AccountConfig.getUdid());
		map.put("device_token", AccountConfig.getDeviceToken());
		map.put("cachetime", String.valueOf(System.currentTimeMillis()));
		return map;
	}

	/**
	 * Keeps the account data of the reply: the account info, the session and a new sign-in token.
	 */
	private static int apply(ApiResult result) throws SdkException {
		if (result == null || result.getResultType() == null) {
			throw new SdkException("login : no result.");
		}
		JSONObject data = result.getData();
		if (data != null) {
			AccountConfig.setAccountInfo(data.toJavaObject(AccountInfo.class));
			AccountConfig.setAccountSession(data.toJavaObject(AccountSession.class));
			String wtgt = data.getString("wtgt");
			if (wtgt != null) {
				AccountConfig.setWtgt(wtgt);
			}
		}
		return result.getResultType().intValue();
	}
}

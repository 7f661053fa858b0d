/*
 * Posts a field map as a UTF-8 form-encoded body and turns the JSON reply into an ApiResult. The
 * map becomes name-value pairs, which are encoded and sent through a new HttpTransport. A null
 * reply raises SdkException. The parsed result is stored with AccountConfig.setApiResult, and a
 * parse failure is logged and returns null instead of throwing.
 */
package com.belleria.wistonesdk.account;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belleria.wistonesdk.db.LogUtil;
import com.belleria.wistonesdk.exception.SdkException;
import com.belleria.wistonesdk.exception.ServerResponseException;
import com.belleria.wistonesdk.net.HttpTransport;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;

/**
* @ClassName: LoginSubmitUtil
* @Description: 登录工具类
* @PackageName com.belleria.wistonesdk.net.account
*/
public class LoginSubmitUtil {
	/**
	 * 登录结果
	* @Title: postLogin
	* @param map
	* @param url
	* @return ApiResult 返回类型
**/
public static ApiResult postLogin(Map<String, String> map, String url) throws ServerResponseException, ConnectException, SdkException {
		HttpTransport httpTransport = new HttpTransport();
		// URLEncodedUtils percent-encodes each name and value as UTF-8 and joins the pairs with
		// ampersands.
		String param = URLEncodedUtils.format(ParamsBuilder.toNameValuePairs(map), "UTF-8");
		//http请求：将参数发送给服务器
		byte[] b = httpTransport.post(url, param);
		if (b == null) {
		    throw new SdkException("AccountNetUtil.sendPost : response is null.");
		}
		String result;
		try {
		    result = new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		    throw new ServerResponseException(e);
		} catch (NullPointerException e) {
		    throw new ServerResponseException(e);
		}	
		ApiResult re = null;
		// Any exception in this block, including from the logging calls, skips storing the result
		// and makes the method return null.
		try {
			re = JSON.parseObject(result, ApiResult.class);
			LogUtil.info("account", "resultType  ： " + re.getResultType());
			LogUtil.info("account", "result  ： "+ result);	
			
			//结果存入到全局变量中
			AccountConfig.setApiResult(re);
	    } catch (Exception e) {
			Log.e("LoginSubmitUtil","sendLogin exception is ："+e);
			return null;
		}
		return re;
	}
	
}

package com.belleria.wistonesdk.api.callback;

import com.belleria.wistonesdk.account.AccountSession;

/**
 * 结果错误回调接口
 */
public interface ResultErrorCallback
{
	/**
	 * @param session 用户相关的Session信息
	 */
	public void onResult(AccountSession session);
	
	
	/**
	 * 出现错误时的回调
	 * @param errorCode 错误代码
	 * @param errorDesc 错误描述
	 */
	public void onError(int errorCode, String errorDesc);
}

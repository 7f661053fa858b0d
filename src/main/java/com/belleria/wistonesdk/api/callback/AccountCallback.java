package com.belleria.wistonesdk.api.callback;

import com.belleria.wistonesdk.account.AccountSession;

/**
 * 账户回调接口
 */
public interface AccountCallback
{
	/**
	 * @param session 用户相关的Session信息
	 */
	public void onResult(AccountSession session);
}

package com.belleria.wistonesdk.api.callback;

/**
 * 用户信息回调接口
 */
public interface InfoCallback
{
	/**
	 * @param userId 用户id
	 * @param userName 用户名称
	 * @param mobile 手机号
	 * @param email 邮箱
	 */
	public void onInfo(String userId, String userName, String mobile, String email);
}

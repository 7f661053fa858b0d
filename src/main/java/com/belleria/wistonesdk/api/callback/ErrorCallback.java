package com.belleria.wistonesdk.api.callback;

/**
 * 错误回调接口
 */
public interface ErrorCallback
{
	/**
	 * 出现错误时的回调
	 * @param errorCode 错误代码
	 * @param errorDesc 错误描述
	 */
	public void onError(int errorCode, String errorDesc);
	
	
	/**
	 * 完成时的回调
	 */
	public void onComplete();
}

/*
 * Callback delivering either a message string or an error code with text.
 */
package com.belleria.wistonesdk.api.callback;

public interface MessageCallback {

	void onMessage(String msg);
	
	void onError(int errorCode, String errorMsg);
}

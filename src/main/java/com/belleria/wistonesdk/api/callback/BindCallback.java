/*
 * Callback receiving sinaId, user name, access token and expiry strings.
 */
package com.belleria.wistonesdk.api.callback;

public interface BindCallback {

	void onSuccess(String sinaId, String userName, String accessToken, String expire);
	
}

/*
 * Callback handed an InfoCallback through which profile details are delivered.
 */
package com.belleria.wistonesdk.api.callback;

public interface ProfileCallback {

	void onProfile(InfoCallback infoCallback);
	
}

/*
 * Callback receiving a user id, a user name and a ReplyCallback.
 */
package com.belleria.wistonesdk.api.callback;

public interface CompletionCallback {

	void onCompleted(String userId, String userName, ReplyCallback replyCallback);
	
}

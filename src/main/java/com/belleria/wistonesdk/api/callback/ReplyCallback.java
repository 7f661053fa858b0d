/*
 * Callback whose single method receives a CompletionCallback.
 */
package com.belleria.wistonesdk.api.callback;

public interface ReplyCallback {

	public void onReply(CompletionCallback completionCallback);
	
}

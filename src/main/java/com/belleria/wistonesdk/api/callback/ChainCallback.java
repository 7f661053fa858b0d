/*
 * Callback handed a BindCallback for the next step to use.
 */
package com.belleria.wistonesdk.api.callback;

public interface ChainCallback {

	void onNext(BindCallback bindCallback);
	
}

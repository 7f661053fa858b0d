package com.belleria.war2victory.game.base;

/**
 * Starts the sign-in of a channel. The activity is told through LoginCallback once it is done.
 */
public interface GameBootstrap {

	void beginLogin(LoginCallback callback);

	public interface LoginCallback {
		void onSdkReady();
	}

	public interface Listener extends LoginCallback {
		void onNetworkReady();
	}

	public interface Callback {
		void onDone();
	}
}

package com.belleria.war2victory.game.base;

/**
 * What the splash screens call once they are done: the game then checks the network and logs in.
 */
public interface GameEngine {

	void onNetworkReady();
}

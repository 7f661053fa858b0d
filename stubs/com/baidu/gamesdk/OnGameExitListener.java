// Stand-in for the Baidu game SDK: the listener that gameExit calls when the player leaves.
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}

package com.belleria.war2victory.game.ui.info;

/**
 * Told when the player goes on from a notice.
 */
public interface InfoCallback {

	void onConfirm();
}

package com.belleria.war2victory.game.ui.info;

/**
 * Told when a skippable update prompt is closed.
 */
public interface UpdateListener {

	void onClosed();
}

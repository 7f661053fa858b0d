package com.belleria.war2victory.game.base;

/**
 * Told when the data a view shows has changed.
 */
public interface GameUiListener {

	void onDataChanged();
}

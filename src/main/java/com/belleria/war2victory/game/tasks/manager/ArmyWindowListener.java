package com.belleria.war2victory.game.tasks.manager;

/**
 * A window registered with TaskManager. onTick runs once a second; onRefresh runs after the
 * manager reloads its data, and windows take it from GameWindow. The other callbacks are the
 * data-changed handlers some windows declare; TaskManager does not call them.
 */
public interface ArmyWindowListener {

	void onTick();

	void onRefresh();

	default void onDataChanged() {
	}

	default void onArmyChanged() {
	}

	default void onTaskRefresh() {
	}

	default void onIntelligenceUpdated() {
	}
}

package com.belleria.war2victory.game.ui;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.capitalmove.CapMoveWindow;
import com.belleria.war2victory.game.ui.chat.ChatWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Entry points to the window layer for the scene code: the window now shown, the chat window and
 * the capital-move window.
 */
public class SceneView {

	/**
	 * The window on top of the stack, or null.
	 */
	public GameWindow getCurrent() {
		return GameActivity.instance.windowManager.getCurrentWindow();
	}

	public ChatWindow getChatWindow() {
		return ChatWindow.getInstance();
	}

	/**
	 * The capital-move window with its move, alert and record tabs.
	 */
	public GameWindow createView(GameActivity activity, GameWindow parent) {
		return new CapMoveWindow(parent);
	}
}

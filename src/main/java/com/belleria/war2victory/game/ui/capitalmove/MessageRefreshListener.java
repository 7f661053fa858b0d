/*
 * Reply callback for a window-mode MoveCommand: refresh on success, showMessage on error.
 */
package com.belleria.war2victory.game.ui.capitalmove;

public interface MessageRefreshListener {

    public void showMessage(String text);

    public void refresh();
}

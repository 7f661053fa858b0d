/*
 * Callback pair: show message text, or handle closing.
 */
package com.belleria.war2victory.game.ui.capitalmove;

public interface DismissListener {

    public void showMessage(String message);

    public void onClose();
}

/*
 * Callback pair: show message text, or handle a reload.
 */
package com.belleria.war2victory.game.ui.capitalmove;

public interface ReloadListener {

    public void showMessage(String text);

    public void onReload();
}

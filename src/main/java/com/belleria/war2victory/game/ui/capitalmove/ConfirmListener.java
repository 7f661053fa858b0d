/*
 * Callback for a confirm step: show message text or handle the confirmation.
 */
package com.belleria.war2victory.game.ui.capitalmove;

public interface ConfirmListener {

    public void showMessage(String message);

    public void onConfirm();
}

/*
 * GameUiListener extension adding a single callback for a dismissed detail view.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.game.base.GameUiListener;

public interface DetailDismissListener extends GameUiListener {

    public void onDismiss();
}

/*
 * Callback that RecordAdapter implements: DetailRequest calls onItemClick on success and
 * showMessage on failure.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.protocol.message.IntelReport;

public interface ItemSelectListener {

    public void onItemClick(IntelReport item);

    public void showMessage(String text);
}

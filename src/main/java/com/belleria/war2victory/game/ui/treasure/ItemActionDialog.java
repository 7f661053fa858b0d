/*
 * Confirmation alert that, when accepted, uses exactly one unit of an item. It keeps the window
 * and item given at construction, and on the primary action wraps them in an ItemUseRequest that a
 * ReinforceTask carries out.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.game.item.request.ItemUseRequest;
import com.belleria.war2victory.game.status.UseItemParam;
import com.belleria.war2victory.game.troop.reinforce.ReinforceTask;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ItemActionDialog extends BaseAlert {
    private final GameWindow window;
    private final ArmyEntry item;
    private ItemUseRequest cmd;

    public ItemActionDialog(final Context context, final GameWindow window, final ArmyEntry item) {
        super(context);
        this.setMessage(R.string.S10104);
        this.window = window;
        this.item = item;
    }

    @Override
    public void onPrimaryAction() {
        // The quantity is fixed at 1 here, and the request also carries the window given at
        // construction.
        final UseItemParam param = new UseItemParam(this.item, 1);
        this.cmd = new ItemUseRequest();
        this.cmd.item = param;
        this.cmd.window = this.window;
        final ReinforceTask task = new ReinforceTask(this.cmd);
        task.reload();
    }

    /**
     * Hides the alert shown through AlertManager first, then runs the same use as the primary
     * button.
     */
    public void onConfirmClick() {
        AlertManager.hide();
        this.onPrimaryAction();
    }
}

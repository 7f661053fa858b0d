/*
 * Asks the player to confirm using a stratagem. The message gives its signal flare cost and name
 * on one line and the current flare amount on the next. On the primary action it starts a
 * CooldownTask: the move cooldown with the target position for type 1 or 4, otherwise the attack
 * cooldown with the start time and flag. Each constructor fills only the fields its path uses, so
 * posX and posY stay 0 on the time path, and time and flag stay 0 and false on the position path.
 */
package com.belleria.war2victory.game.ui.stratagem;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.stratagem.StratagemInfo;
import com.belleria.war2victory.game.expedition.CooldownTask;
import com.belleria.war2victory.game.expedition.ExpeditionInfo;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class StratagemConfirmDialog extends BaseAlert {

    private StratagemInfo stratagem;
    private int type;
    private int posX;
    private int posY;
    private long officerId;
    private long time;
    private Context dialogContext;
    private GameWindow window;
    private boolean flag;

    public StratagemConfirmDialog(Context context, StratagemInfo info, int type, int _x, int _y,
            long id, GameWindow window) {
        super(context);
        dialogContext = context;
        stratagem = info;
        this.type = type;
        officerId = id;
        posX = _x;
        posY = _y;
        this.window = window;

        // A fresh ExpeditionInfo is created only to read the flare amount for the second message
        // line.
        ExpeditionInfo stratagemData = new ExpeditionInfo();

        // S09560 takes the cost and then the name; S09559 takes the amount.
        setMessage(String.format(context.getText(R.string.S09560).toString(), info.signalFlareNeed,
                info.name)
                + "\n"
                + String.format(context.getText(R.string.S09559).toString(),
                        stratagemData.getAmount()));
    }

    public StratagemConfirmDialog(Context context, StratagemInfo info, int type, long time,
            long id, GameWindow window, boolean flag) {
        super(context);
        dialogContext = context;
        stratagem = info;
        this.type = type;
        this.time = time;
        officerId = id;
        this.window = window;
        this.flag = flag;
        // Same message as the other constructor, built the same way.
        ExpeditionInfo stratagemData = new ExpeditionInfo();

        setMessage(String.format(context.getText(R.string.S09560).toString(), info.signalFlareNeed,
                info.name)
                + "\n"
                + String.format(context.getText(R.string.S09559).toString(),
                        stratagemData.getAmount()));
    }

    @Override
    public void onPrimaryAction() {
        // The base alert's primary action runs before the cooldown task starts.
        super.onPrimaryAction();

        CooldownTask task = new CooldownTask();
        // Example: type 4 starts the move cooldown toward (posX, posY); type 0, or any type other
        // than 1 and 4, starts the attack cooldown.
        if (type == 1 || type == 4) {
            task.startMoveCooldown(dialogContext, stratagem.imageId, posX, posY, officerId, window);
        } else {
            task.startAttackCooldown(dialogContext, stratagem.imageId, time, officerId, window, flag);
        }

        // reload runs after whichever start call was made.
        task.reload();
    }
}

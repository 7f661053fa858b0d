/*
 * Confirmation alert before building: the constructor picks one of two messages from the
 * requirement in the given BuildState, and the primary button sends the build with the auto flag
 * whichever message was shown.
 */
package com.belleria.war2victory.game.ui.action;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.status.BuildState;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class ConfirmRequestDialog extends BaseAlert {

    private final boolean autoFlag;
    private final Building city;
    private final boolean canAfford;

    public ConfirmRequestDialog(Context context, Building city, boolean autoFlag, BuildState state) {
        super(context);
        this.autoFlag = autoFlag;
        this.city = city;
        // Affordable when available is at least required, so 500 available against 500 required
        // counts as affordable.
        canAfford = state.requirement.available >= state.requirement.required;

        if (canAfford) {
            String string = context.getString(R.string.nv01s142);
            String resourceName = state.requirement.resourceName;
            String string2 = context.getString(R.string.S60008);
            int required = state.requirement.required;
            int available = state.requirement.available;
            setMessage(String.format(string, string2, required, resourceName, available));
        } else {
            // The shortfall message names the next level and the required amount scaled by the
            // multiplier, e.g. required 200 with multiplier 5 gives 1000.
            String format = context.getString(R.string.nv01s163);
            setMessage(String.format(format, this.city.state.level + 1,
                    state.requirement.required * state.requirement.multiplier));
        }
    }

    @Override
    public void onPrimaryAction() {
        city.sendBuild(autoFlag);
    }

    @Override
    public void onSecondaryAction() {
        GameActivity.instance.hideLoading();
    }
}

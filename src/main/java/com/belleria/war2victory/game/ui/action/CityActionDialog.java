/*
 * Confirmation alert for a building action: the primary button calls back into the Building with
 * the force flag given at construction, and the secondary button only hides the loading indicator.
 */
package com.belleria.war2victory.game.ui.action;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class CityActionDialog extends BaseAlert {

    private final boolean forceFlag;
    private int count;
    private final Building city;

    public CityActionDialog(Context context, Building city, boolean force) {
        super(context);
        forceFlag = force;
        this.city = city;

        setMessage(R.string.S122);
    }

    /**
     * A positive count upgrades with that count; with count at its default of 0 the building is
     * demolished instead.
     */
    @Override
    public void onPrimaryAction() {
        if (count > 0) {
            city.upgradeWithCost(forceFlag, count);
        } else {
            city.sendDemolish(forceFlag);
        }
    }

    @Override
    public void onSecondaryAction() {
        GameActivity.instance.hideLoading();
    }
}

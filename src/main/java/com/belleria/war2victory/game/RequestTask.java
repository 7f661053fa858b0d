/*
 * Abstract alert base for requests: subclasses implement execute with the target, counts, price,
 * effect, auto-finish flag, currency and building, and the constructor passes null to BaseAlert.
 */
package com.belleria.war2victory.game;

import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public abstract class RequestTask extends BaseAlert {

    public abstract void execute(long targetType, long confirmCount, long materialCount, long speedPrice,
            int effect, boolean autoFinish, int currencyCount, Building targetBuilding);

    protected RequestTask() {
        super(null);
    }
}

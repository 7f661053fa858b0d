package com.belleria.war2victory.game.actions.legion.base;

import com.belleria.war2victory.game.building.LegionBuildingHandler;

/**
 * Opens the group's camp city, as its first suburb.
 */
public class CityInfoAction {
    private final int campId;

    public CityInfoAction(int campId) {
        this.campId = campId;
    }

    public void execute() {
        new LegionBuildingHandler().open(campId, 0);
    }
}

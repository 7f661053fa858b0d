/*
 * Runs three steps keyed on the inherited step counter: select the building, open its level-up
 * window, then press build. Step 1's text setup also handles the city view and focuses the target.
 * Steps 1 and 2 always report ready, while step 3 waits both for loading to end and for a
 * BuildingLevelUpWindow to be current.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.action.BuildingLevelUpWindow;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Three steps: select the building, open the level-up window, start the upgrade.
 */
public class LevelUpGuide extends GuideStep {

    /** 目标建筑. */
    private final Building target;

    protected LevelUpGuide(int guideId, Building building) {
        super(guideId);
        target = building;
        maxStep = 3;
        titleId = R.string.G000700;
    }

    @Override
    protected void updateText() {
        if (step == 1) {
            CityCountdownManager.getInstance().setListMode(0);
            if (GameActivity.instance.getSavedWindowState().getSceneType() != 0) {
                GameActivity.instance.showCityView();
            }
            focusTarget(target);
            textId = R.string.G000701;
        } else if (step == 2) {
            textId = R.string.G000702;
        } else if (step == 3) {
            textId = R.string.G000703;
        }
    }

    @Override
    public int checkCondition() {
        if (step == 1) {
            focusAndLocate(target);
            return step;
        } else if (step == 2) {
            // Index 1 here, where the academy and research guides pass 0.
            focusTargetAt(target, 1);
            return step;
        } else if (step == 3) {
            // While the game is loading, step 3 returns 0 and no button is targeted.
            if (GameActivity.instance.isLoading() == false) {
                GameWindow window = this.window.getCurrentWindow();
                if (window instanceof BuildingLevelUpWindow) {
                    View view = ((BuildingLevelUpWindow)window).getBuildButton();
                    if (setTargetView(view) == true) {
                        setTipPosition(4);
                        return step;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    protected void performStep() {
        if (step == 1) {
            target.onStateChanged(0);
        } else if (step == 2) {
            // Calls addUnit on the map, unlike the openPanel call the other building guides make
            // at step 2.
            getMap().addUnit();
            resetView();
        } else if (step == 3) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof BuildingLevelUpWindow) {
                ((BuildingLevelUpWindow)window).build(false);
                // close is called only after build(false), and only when the current window is a
                // BuildingLevelUpWindow.
                this.window.close();
            }
        }
    }

    @Override
    public void onFinish() {
    }
}

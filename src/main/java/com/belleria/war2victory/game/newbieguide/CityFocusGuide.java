/*
 * Runs a four-step tutorial that centers the city on one building, highlights slot 1 of its build
 * menu and then the build button of the level-up window. In the last step it watches the
 * building's state, then shows the guide step created with id 24 or closes the guide view. Each
 * updateText branch sends its own tracking value under type 11, one ahead of step.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.action.BuildingLevelUpWindow;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class CityFocusGuide extends GuideStep {
    /** 目标建筑. */
    private final Building target;

    protected CityFocusGuide(int guideId, Building building) {
        super(guideId);
        target = building;
        maxStep = 4;
        titleId = R.string.G002300;
        sendGuideStep((byte)11, (byte)1);
    }

    @Override
    protected void updateText() {
        if (step == 1) {
            // The countdown list mode and the city view are set before focusOn, so the camera
            // moves on the city map.
            CityCountdownManager.getInstance().setListMode(0);
            if (GameActivity.instance.getSavedWindowState().getSceneType() != 0) {
                GameActivity.instance.showCityView();
            }
            GameActivity.instance.getWorldData().getCityMap().focusOn(target);
            textId = R.string.G002301;
            sendGuideStep((byte)11, (byte)2);
        } else if (step == 2) {
            textId = R.string.G002302;
            sendGuideStep((byte)11, (byte)3);
        } else if (step == 3) {
            textId = R.string.G002303;
            sendGuideStep((byte)11, (byte)4);
        } else if (step == 4) {
            textId = -1;
            sendGuideStep((byte)11, (byte)5);
        }
    }

    @Override
    public int checkCondition() {
        if (step == 1) {
            focusAndLocate(target);
            return step;
        } else if (step == 2) {
            focusTargetAt(target, 1);
            return step;
        } else if (step == 3) {
            // No target is set while loading. Once loading ends, the city view is reset on every
            // check before the build button is measured.
            if (GameActivity.instance.isLoading() == false) {
                resetView();
                GameWindow window = this.window.getCurrentWindow();
                if (window instanceof BuildingLevelUpWindow) {
                    BuildingLevelUpWindow levelUpWindow = (BuildingLevelUpWindow)window;
                    View view = levelUpWindow.getBuildButton();
                    if (setTargetView(view) == true) {
                        setTipPosition(4);
                        return step;
                    }
                }
            }
        } else if (step == 4) {
            // Step 4 always returns 0. When stateCode becomes 1, the guide view shows the step
            // from createStep(24) if findBuilding(10, 2) finds a building, and closes otherwise.
            if (target.state.stateCode == 1) {
                if (GameActivity.instance.getWorldData().getCityMap().findBuilding(10, 2) != null) {
                    GuideView.getInstance().showStep(GuideManager.getInstance().createStep(24), true);
                } else {
                    GuideView.getInstance().close();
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
            getMap().addUnit();
        } else if (step == 3) {
            // 关闭建筑提升窗口.
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof BuildingLevelUpWindow) {
                BuildingLevelUpWindow levelUpWindow = (BuildingLevelUpWindow)window;
                // The build is requested first and the window closed after; both happen only when
                // the level-up window is the open one.
                levelUpWindow.build(false);
                this.window.close();
            }
        }
    }

    @Override
    public void onFinish() {
    }

}

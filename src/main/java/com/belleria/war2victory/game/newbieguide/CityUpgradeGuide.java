/*
 * Runs a six-step tutorial for speeding up one building. It centers on the building, highlights
 * slot 1 of its build menu, the first entry of the speed-up window and the primary button of the
 * confirm alert. Once the building reaches state code 3, it highlights the task button and then
 * the reward button. checkCondition places each highlight and performStep performs the matching
 * action. updateText picks the prompt and sends tracking under type 12.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.action.BuildingSpeedUpWindow;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class CityUpgradeGuide extends GuideStep {

    /** 目标建筑. */
    private final Building target;

    protected CityUpgradeGuide(int guideId, Building building) {
        super(guideId);
        target = building;
        maxStep = 6;
        titleId = R.string.G002400;
        sendGuideStep((byte)12, (byte)1);
    }

    @Override
    protected void updateText() {
        if (step == 1) {
            CityCountdownManager.getInstance().setListMode(0);
            if (GameActivity.instance.getSavedWindowState().getSceneType() != 0) {
                GameActivity.instance.showCityView();
            }

            focusTarget(target);
            textId = R.string.G002401;
        } else if (step == 2) {
            textId = R.string.G002402;
        } else if (step == 3) {
            textId = R.string.G002403;
        } else if (step == 4) {
            textId = R.string.G002404;
        } else if (step == 5) {
            textId = R.string.G004007;
        } else if (step == 6) {
            textId = R.string.G004008;
        }
        // Called after step grows, so entering step 2 sends 3, and the final advance, which leaves
        // step at 7, sends 8.
        sendGuideStep((byte)12, (byte)(step + 1));
    }

    /**
     * Returns step once a highlight is placed and 0 while the needed window, alert or building
     * state is missing. Steps 1 and 2 always return step, since their bounds come from the
     * building and the build menu.
     */
    @Override
    public int checkCondition() {
        // 检查步骤状态.
        if (step == 1) {
            focusAndLocate(target);
            return step;
        } else if (step == 2) {
            focusTargetAt(target, 1);
            return step;
        } else if (step == 3) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof BuildingSpeedUpWindow) {
                BuildingSpeedUpWindow speedUpWindow = (BuildingSpeedUpWindow)window;
                // Each check in step 3 scrolls the list another 50 pixels before button 0 is
                // measured.
                speedUpWindow.getScrollView().scrollBy(0, 50);
                View view = speedUpWindow.getButton(0);
                if (setTargetView(view) == true) {
                    setTipPosition(4);
                    return step;
                }
            }
        } else if (step == 4) {
            // Only a BaseAlert can be highlighted; any other alert content, or no alert, leaves
            // the check at 0.
            if (AlertManager.isShowing() == true) {
                AlertContent alert = AlertManager.getCurrent();
                if (alert instanceof BaseAlert) {
                    BaseAlert baseAlert = (BaseAlert)alert;
                    View view = baseAlert.getPrimaryButtonView();
                    if (setTargetView(view) == true) {
                        setTipPosition(2);
                        return step;
                    }
                }
            }
        } else if (step == 5) {
            // The task button is only pointed at after the building's stateCode becomes 3; until
            // then the check returns 0.
            if (target.state.stateCode == 3) {
                MainUi.getInstance().openTaskTip();
                MainUi mainUi = MainUi.getInstance();
                View view = mainUi.getTaskTip().getTaskButton();
                if (setTargetView(view) == true) {
                    setTipPosition(3);
                    return step;
                }
            }
        } else if (step == 6) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof MissionDetailWindow) {
                MissionDetailWindow detail = (MissionDetailWindow)window;
                View view = detail.getRewardButton();
                if (setTargetView(view) == true) {
                    setTipPosition(4);
                    return step;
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
            // Triggers speedUp from the build menu whose slot 1 was highlighted in step 2, then
            // resets the city view.
            getMap().speedUp();
            resetView();
        } else if (step == 3) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof BuildingSpeedUpWindow) {
                BuildingSpeedUpWindow speedUpWindow = (BuildingSpeedUpWindow)window;
                // Item 0 is the same entry as button 0, which checkCondition highlights in step 3.
                speedUpWindow.onItemClick(0);
            }
        } else if (step == 4) {
            AlertContent alert = AlertManager.getCurrent();
            if (alert instanceof BaseAlert) {
                BaseAlert baseAlert = (BaseAlert)alert;
                // onPrimaryAction runs before the alert is dismissed, so the alert is still current
                // when it is confirmed.
                baseAlert.onPrimaryAction();
                AlertManager.hide();
            }
        } else if (step == 5) {
            MainUi.getInstance().getTaskTip().refreshTip();
            MainUi.getInstance().getTaskTip().clickTaskButton();
        } else if (step == 6) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof MissionDetailWindow) {
                MissionDetailWindow detail = (MissionDetailWindow)window;
                detail.requestReward();
                MainUi.getInstance().getTaskTip().refreshTip();
            }
        }
    }

    @Override
    public void onFinish() {
    }

}

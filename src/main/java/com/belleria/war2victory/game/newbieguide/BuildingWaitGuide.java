/*
 * Runs a four-step tutorial that points at the countdown list toggle, one item of the building
 * countdown list, the task button and the mission reward button, with performStep doing each
 * action itself. Progress goes to tracking under type 7, one value ahead of step.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.BuildingItem;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class BuildingWaitGuide extends GuideStep {

    /** 检测计数器. */
    private int stepCounter = 0;

    protected BuildingWaitGuide(int guideId) {
        super(guideId);
        maxStep = 4;
        titleId = R.string.G000305;
        sendGuideStep((byte)7, (byte)1);
    }

    @Override
    protected void updateText() {
        if (step == 1) {
            textId = R.string.G000306;
        } else if (step == 2) {
            textId = R.string.G000307;
        } else if (step == 3) {
            textId = R.string.G000308;
        } else if (step == 4) {
            textId = R.string.G000309;
        }
        sendGuideStep((byte)7, (byte)(step + 1));
    }

    @Override
    public int checkCondition() {
        // Step 1 returns step even when the toggle has no size yet; in that case setTargetView
        // leaves the previous bounds in place.
        if (step == 1) {
            View view = CityCountdownManager.getInstance().getListToggleButton();
            if (setTargetView(view) == true) {
                setTipPosition(3);
            }
            return step;
        } else if (step == 2) {
            // The first five checks return 0, with the counter reading 0 to 4. On the sixth check
            // it reads 5, the item lookup runs, and the post-increment keeps the counter growing
            // on later checks.
            if (stepCounter++ < 5) {
                // 前几次检测先跳过.
                return 0;
            }

            // performStep uses the same findItem arguments, so the button clicked is the one
            // highlighted. A null item still returns step, with no new bounds.
            final BuildingItem item = CityCountdownManager.getInstance().findItem(0, 2, 1);
            if (item != null) {
                View view = item.getButton();
                if (setTargetView(view) == true) {
                    setTipPosition(3);
                }
            }
            return step;
        } else if (step == 3) {
            MainUi.getInstance().openTaskTip();
            MainUi mainUi = MainUi.getInstance();
            View view = mainUi.getTaskTip().getTaskButton();
            if (setTargetView(view) == true) {
                setTipPosition(3);
                return step;
            }
        } else if (step == 4) {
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
            CityCountdownManager.getInstance().setListMode(1);
        } else if (step == 2) {
            final BuildingItem item = CityCountdownManager.getInstance().findItem(0, 2, 1);
            if (item != null) {
                item.performButtonClick();
            }
        } else if (step == 3) {
            MainUi.getInstance().getTaskTip().refreshTip();
            MainUi.getInstance().getTaskTip().clickTaskButton();
        } else if (step == 4) {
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

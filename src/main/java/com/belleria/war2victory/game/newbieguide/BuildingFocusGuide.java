/*
 * Runs a seven-step tutorial around one building. It centers the city on the building, highlights
 * a slot of its build menu, then highlights the first officer, the mayor button, the window's exit
 * button, the task button and the mission reward button. checkCondition frames each target and
 * performStep performs the same action. updateText runs after GuideStep.advance raises step; it
 * picks the prompt and reports progress to tracking under type 14.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.game.ui.unit.detail.UnitDetailWindow;
import com.belleria.war2victory.game.ui.officer.OfficerDetailWindow;
import com.belleria.war2victory.game.ui.formation.OfficerWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class BuildingFocusGuide extends GuideStep {

    /** 目标建筑. */
    private final Building target;

    /**
     * Reports step 1 to tracking at once while step is still 0. The first advance() therefore runs
     * no action and moves to step 1, whose updateText sets up the camera and the first prompt.
     */
    protected BuildingFocusGuide(int guideId, Building building) {
        super(guideId);
        target = building;
        maxStep = 7;
        titleId = R.string.G000800;
        sendGuideStep((byte)14, (byte)1);
    }

    /**
     * Runs after step has been increased, so the tracking value is one ahead of step: entering
     * step 3 sends 4. The last advance leaves step at 8 and still sends 9, while no branch changes
     * textId.
     */
    @Override
    protected void updateText() {
        if (step == 1) {
            // The building is focused on the city map, so any scene type other than 0 is switched
            // to the city view first.
            if (GameActivity.instance.getSavedWindowState().getSceneType() != 0) {
                GameActivity.instance.showCityView();
            }

            CityCountdownManager.getInstance().setListMode(0);
            focusTarget(target);
            textId = R.string.G000801;
        } else if (step == 2) {
            textId = R.string.G000802;
        } else if (step == 3) {
            textId = R.string.G000803;
        } else if (step == 4) {
            textId = R.string.G000804;
        } else if (step == 5) {
            textId = R.string.S50005;
        } else if (step == 6) {
            textId = R.string.G000308;
        } else if (step == 7) {
            textId = R.string.G000309;
        }
        sendGuideStep((byte)14, (byte)(step + 1));
    }

    /**
     * Returns step once a highlight is placed and 0 while the needed window or view is not ready.
     * Step 4 returns -1 when the detail panel is on a slot other than 0. Steps 1 and 2 always
     * return step, since their bounds come from the building and the build menu rather than from a
     * view.
     */
    @Override
    public int checkCondition() {
        // 检查步骤状态.
        if (step == 1) {
            focusAndLocate(target);
            return step;
        } else if (step == 2) {
            focusTargetAt(target, 0);
            return step;
        } else if (step == 3) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof OfficerWindow) {
                OfficerWindow officerWindow = (OfficerWindow)window;
                View view = officerWindow.getOfficerPage().getFirstItemView();
                if (setTargetView(view) == true) {
                    setTipPosition(2);
                    return step;
                }
            }
        } else if (step == 4) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof UnitDetailWindow) {
                OfficerDetailWindow guide = ((UnitDetailWindow)window).getTabPanel();
                if (guide.getSlotIndex() != 0) {
                    return -1;
                }
                View view = guide.getMayorButton();
                if (setTargetView(view) == true) {
                    setTipPosition(0);
                    return step;
                }
            }
        } else if (step == 5) {
            // Nothing is framed while the game is loading; once loading ends, a check with no open
            // window returns 0 because there is no exit button to point at.
            if (GameActivity.instance.isLoading() == false) {
                if (this.window.getCurrentWindow() == null) {
                    return 0;
                }

                View view = this.window.getExitButton();
                if (setTargetView(view) == true) {
                    setTipPosition(1);
                    return step;
                }
            }
        } else if (step == 6) {
            // The task tip is opened on each check, because setTargetView only succeeds on a view
            // with a nonzero size and an on-screen position.
            MainUi.getInstance().openTaskTip();
            MainUi mainUi = MainUi.getInstance();
            View view = mainUi.getTaskTip().getTaskButton();
            if (setTargetView(view) == true) {
                setTipPosition(3);
                return step;
            }
        } else if (step == 7) {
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

    /**
     * Each branch re-checks the open window's type, because the window may have changed since
     * checkCondition ran.
     */
    @Override
    protected void performStep() {
        if (step == 1) {
            target.onStateChanged(0);
        } else if (step == 2) {
            getMap().openPanel();
            resetView();
        } else if (step == 3) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof OfficerWindow) {
                OfficerWindow officerWindow = (OfficerWindow)window;
                // Index 0 matches the first officer item that checkCondition highlights in step 3.
                officerWindow.getOfficerPage().requestOfficerAction(0);
            }
        } else if (step == 4) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof UnitDetailWindow) {
                UnitDetailWindow unitWindow = (UnitDetailWindow)window;
                OfficerDetailWindow guide = unitWindow.getTabPanel();
                guide.sendAppoint();
            }
        } else if (step == 5) {
            if (this.window.getCurrentWindow() != null) {
                this.window.close();
            }
        } else if (step == 6) {
            MainUi.getInstance().getTaskTip().refreshTip();
            MainUi.getInstance().getTaskTip().clickTaskButton();
        } else if (step == 7) {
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

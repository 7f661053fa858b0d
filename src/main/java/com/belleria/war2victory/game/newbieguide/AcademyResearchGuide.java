/*
 * Runs four steps, each with its own text, highlight check and automatic action, keyed on the
 * inherited step counter. updateText picks the text and, at step 1, sets the list mode and focuses
 * the building. checkCondition highlights the current target and returns the step, or 0 when the
 * target is not ready. performStep carries out the step's action. Steps 3 and 4 only act when an
 * OfficerListWindow or an OfficerInfoWindow, respectively, is the current window.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.officer2.OfficerInfoWindow;
import com.belleria.war2victory.game.ui.officer2.OfficerListWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Four steps: select the academy, enter it, pick the first officer, recruit.
 */
public class AcademyResearchGuide extends GuideStep {

    /** 目标建筑. */
    private final Building target;

    protected AcademyResearchGuide(int guideId, Building building) {
        super(guideId);
        target = building;
        maxStep = 4;
        titleId = R.string.G000900;
    }

    @Override
    protected void updateText() {
        if (step == 1) {
            CityCountdownManager.getInstance().setListMode(0);
            // showCityView runs only for a saved scene type other than 0; at 0 the view is left as
            // it is.
            if (GameActivity.instance.getSavedWindowState().getSceneType() != 0) {
                GameActivity.instance.showCityView();
            }
            focusTarget(target);
            textId = R.string.G000901;
        } else if (step == 2) {
            textId = R.string.G000902;
        } else if (step == 3) {
            textId = R.string.G000903;
        } else if (step == 4) {
            textId = R.string.G000904;
        }
    }

    @Override
    public int checkCondition() {
        // Steps 1 and 2 always report ready; only steps 3 and 4 can return 0.
        if (step == 1) {
            focusAndLocate(target);
            return step;
        } else if (step == 2) {
            focusTargetAt(target, 0);
            return step;
        } else if (step == 3) {
            // The local named window shadows the inherited field, hence this.window.
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof OfficerListWindow) {
                View view = ((OfficerListWindow)window).getItemView(0);
                // The tip is placed only when setTargetView succeeds; otherwise control falls
                // through to return 0.
                if (setTargetView(view) == true) {
                    setTipPosition(2);
                    return step;
                }
            }
        } else if (step == 4) {
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof OfficerInfoWindow) {
                View view = ((OfficerInfoWindow)window).getRecruitButton();
                if (setTargetView(view) == true) {
                    setTipPosition(0);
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
            getMap().openPanel();
            resetView();
        } else if (step == 3) {
            // If the current window is not an OfficerListWindow, this step does nothing.
            GameWindow window = this.window.getCurrentWindow();
            if (window instanceof OfficerListWindow) {
                ((OfficerListWindow)window).openOfficerDetail(0);
            }
        } else if (step == 4) {
            GameWindow window = this.window.getCurrentWindow();
            // Same type guard as checkCondition's step 4; any other window makes this a no-op.
            if (window instanceof OfficerInfoWindow) {
                ((OfficerInfoWindow)window).submitRecruit();
            }
        }
    }

    @Override
    public void onFinish() {
    }
}

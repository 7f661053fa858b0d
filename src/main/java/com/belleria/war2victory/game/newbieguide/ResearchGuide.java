/*
 * Runs three steps keyed on the inherited step counter: select and enter the research building,
 * then open the first entry of the research list. getResearchPage finds that list as sub-window 0
 * of the current TechMenuWindow. Both checkCondition and performStep rely on it, so step 3 acts
 * only while that page is showing. Steps 1 and 2 always report ready.
 */
package com.belleria.war2victory.game.newbieguide;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.research.ScientificResearchWindow;
import com.belleria.war2victory.game.ui.research.TechMenuWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Three steps: select the research building, enter it, open the first research.
 */
public class ResearchGuide extends GuideStep {

    /** 目标建筑. */
    private final Building target;

    protected ResearchGuide(int guideId, Building building) {
        super(guideId);
        target = building;
        maxStep = 3;
        titleId = R.string.G000500;
    }

    /** 科研列表页, 未打开时为 null. */
    private ScientificResearchWindow getResearchPage() {
        // Both type checks must pass: a TechMenuWindow as the current window whose sub-window 0 is
        // a ScientificResearchWindow. Any other arrangement gives null.
        GameWindow window = this.window.getCurrentWindow();
        if (window instanceof TechMenuWindow) {
            GameWindow page = ((TechMenuWindow)window).getSubWindow(0);
            if (page instanceof ScientificResearchWindow) {
                return (ScientificResearchWindow)page;
            }
        }
        return null;
    }

    @Override
    protected void updateText() {
        if (step == 1) {
            CityCountdownManager.getInstance().setListMode(0);
            // showCityView runs only when the saved scene type is not 0.
            if (GameActivity.instance.getSavedWindowState().getSceneType() != 0) {
                GameActivity.instance.showCityView();
            }
            focusTarget(target);
            textId = R.string.G000501;
        } else if (step == 2) {
            textId = R.string.G000502;
        } else if (step == 3) {
            textId = R.string.G000503;
        }
    }

    @Override
    public int checkCondition() {
        if (step == 1) {
            focusAndLocate(target);
            return step;
        } else if (step == 2) {
            // Index 0, as in the academy guide; LevelUpGuide passes 1.
            focusTargetAt(target, 0);
            return step;
        } else if (step == 3) {
            ScientificResearchWindow page = getResearchPage();
            // A null page means step 3 is not ready, and the method returns 0.
            if (page != null) {
                View view = page.getItemView(0);
                if (setTargetView(view) == true) {
                    setTipPosition(2);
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
            // Opens the map panel and resets the view, the same pair the academy guide uses at
            // step 2.
            getMap().openPanel();
            resetView();
        } else if (step == 3) {
            ScientificResearchWindow page = getResearchPage();
            // Without the page, the step's action is skipped rather than throwing.
            if (page != null) {
                page.openResearch(0);
            }
        }
    }

    @Override
    public void onFinish() {
    }
}

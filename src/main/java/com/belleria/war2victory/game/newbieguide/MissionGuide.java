/*
 * Has one step. checkCondition highlights the task tip's task button at tip position 3 once
 * setTargetView accepts it, and returns 0 until then. performStep expands the tip and clicks that
 * button.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * One step: the task button of the task tip, which opens the current mission.
 */
public class MissionGuide extends GuideStep
{
    protected MissionGuide(int guideId)
    {
        super(guideId);
        maxStep = 1;
        titleId = R.string.G002800;
    }

    @Override
    protected void updateText()
    {
        if (step == 1)
        {
            textId = R.string.G002801;
        }
    }

    @Override
    public int checkCondition()
    {
        if (step == 1)
        {
            // The result of setTargetView decides readiness; a false result returns 0.
            if (this.setTargetView(MainUi.getInstance().getTaskTip().getTaskButton()))
            {
                setTipPosition(3);
                return step;
            }
        }
        return 0;
    }

    @Override
    protected void performStep()
    {
        if (step == 1)
        {
            // Expanded before the click; TaskFinishGuide's step 1 makes the same two calls in the
            // same order.
            MainUi.getInstance().getTaskTip().expand();
            MainUi.getInstance().getTaskTip().clickTaskButton();
        }
    }

    @Override
    public void onFinish()
    {
    }
}

/*
 * Runs two steps. The first expands the task tip and clicks its task button; the second claims the
 * reward from a MissionDetailWindow expected as the current window. checkCondition returns the
 * step only after setTargetView accepts that step's button, and 0 otherwise. Unlike the building
 * guides, this one reads the current window through windowManager.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Two steps: the task button, then the reward button of the mission detail window.
 */
public class TaskFinishGuide extends GuideStep
{
    protected TaskFinishGuide(int guideId)
    {
        super(guideId);
        maxStep = 2;
        titleId = R.string.G002900;
    }

    @Override
    protected void updateText()
    {
        if (step == 1)
        {
            textId = R.string.G002901;
        }
        else if (step == 2)
        {
            textId = R.string.G002902;
        }
    }

    @Override
    public int checkCondition()
    {
        if (step == 1)
        {
            if (this.setTargetView(MainUi.getInstance().getTaskTip().getTaskButton()))
            {
                setTipPosition(3);
                return step;
            }
        }
        else if (step == 2)
        {
            GameWindow win = windowManager.getCurrentWindow();
            // Any other window as the current one keeps step 2 at 0.
            if (win instanceof MissionDetailWindow)
            {
                if (this.setTargetView(((MissionDetailWindow)win).getRewardButton()))
                {
                    // Tip position 4 here for the reward button, against 3 for the task button in
                    // step 1.
                    setTipPosition(4);
                    return step;
                }
            }
        }
        return 0;
    }

    @Override
    protected void performStep()
    {
        if (step == 1)
        {
            MainUi.getInstance().getTaskTip().expand();
            MainUi.getInstance().getTaskTip().clickTaskButton();
        }
        else if (step == 2)
        {
            GameWindow win = windowManager.getCurrentWindow();
            // Same type guard as checkCondition; without the detail window no reward is requested.
            if (win instanceof MissionDetailWindow)
            {
                ((MissionDetailWindow)win).requestReward();
            }
        }
    }

    @Override
    public void onFinish()
    {
    }
}

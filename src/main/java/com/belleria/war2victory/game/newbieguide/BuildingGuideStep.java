/*
 * Guides the player to the task button and, on a first visit, on to the reward button of the
 * mission detail window. Each stage is polled through checkCondition until its target view exists,
 * and performStep then presses that control for the player.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class BuildingGuideStep extends GuideStep
{ 		
	/**
	 * Read only in the constructor, so it must be set before the step is created; changing it
	 * later does not affect a step already built.
	 */
	public static boolean isFirstVisit;
    public BuildingGuideStep(int guideId)
    {
        super(guideId);
        if(isFirstVisit)
        {
        maxStep = 2;        
        }else
        {
            // Without a first visit the guide stops after the task button, so the step 2 branches
            // never apply.
            maxStep = 1;   
        }
        titleId = R.string.G002200;
        sendGuideStep((byte)3,(byte)1);
    }

    @Override
    protected void updateText()
    {             
        if (step == 1) 
        {
            CityCountdownManager.getInstance().setListMode(0);
            textId = R.string.G002201;
        }
        else if (step == 2)
        {
            textId = R.string.G002202;            
        }
        sendGuideStep((byte)3, (byte)(step+1));
    }
    
    @Override
    public int checkCondition()
    {
        if (step == 1)
        {
            if ( this.setTargetView( MainUi.getInstance().getTaskTip().getTaskButton() ) )
            {                
                setTipPosition(3);                
                return step;
            }
        }
        else if (step == 2)
        {
            GameWindow win = windowManager.getCurrentWindow();
            // Step 2 waits until a MissionDetailWindow is the current window; any other window
            // keeps returning 0 so polling continues.
            if (win instanceof MissionDetailWindow) 
            {                                
                if (this.setTargetView(((MissionDetailWindow)win).getRewardButton())) {                    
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

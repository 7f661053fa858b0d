/*
 * Single-stage guide that points at the first scene-switch button and, when it is tapped, switches
 * to the city view.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ArmyGuideStep extends GuideStep
{   
	public ArmyGuideStep(int id)
    {
        super(id);
        // With maxStep 0, GuideView neither hides alerts nor closes windows when this step is
        // shown or when its start button is pressed.
        maxStep = 0;
        titleId = R.string.G003100;
    }
	
	@Override
    protected void updateText()
    {
		if (step == 1)
		{
			textId = R.string.G003101;
		}
    }
	
	@Override
    public int checkCondition()
    {
        if (step == 1)
        {
            if (this.setTargetView(MainUi.getInstance().changeSceneView.getButton(0)))
            {
                setTipPosition(1);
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
            GameActivity.instance.showCityView();
        }
    }

    @Override
    public void onFinish()
    {
        // Called from GuideView.update after this step reports finished and just before
        // finishStep; whatever createStep(34) returns is handed straight to showStep.
        GuideView.getInstance().showStep(GuideManager.getInstance().createStep(34), true);        
    }
}

/*
 * Two-stage guide pointing first at the second and then at the third scene-switch button;
 * performStep switches to the map view and then to the world view as each is tapped.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class TroopGuideStep extends GuideStep
{	
	protected TroopGuideStep(int guideId)
	{
		super(guideId);
		maxStep = 2;
		titleId = R.string.G002000;
		// Reports stage 1 of sequence 22 on creation; updateText then reports step+1, e.g. (22, 3)
		// at step 2.
		sendGuideStep((byte)22, (byte)1);
	}	
	
	@Override
    protected void updateText()
    {
		if (step == 1)
		{
			textId = R.string.nv01s114;	
		}
		else if (step == 2)
		{
			textId = R.string.G002001;
		}
		sendGuideStep((byte)22, (byte)(step+1));
    }
    
	@Override
    public int checkCondition()
    {
		if (step == 1)
		{
			if (setTargetView(MainUi.getInstance().changeSceneView.getButton(1)))
			{
				setTipPosition(4);
				return step;
			}
		}
		else if (step == 2)
		{
			if (setTargetView(MainUi.getInstance().changeSceneView.getButton(2)))
			{
				setTipPosition(4);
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
			GameActivity.instance.showMapView();
		}
		else if (step == 2)
		{
			GameActivity.instance.showWorldView();
		}
	}

	@Override
	public void onFinish()
	{
	}
}

/*
 * Walks the player through two polled stages: opening the toolbar menu to point at the alliance
 * icon, then pointing at tab 1 of a HomeTabWindow once one is the current window. checkCondition
 * returns the current step when its target view is found, which GuideView.update takes as the cue
 * to show the tip. performStep then carries out the action the player was pointed at.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.union.HomeTabWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.AnimMenuItem;

public class AllianceIconGuideStep extends GuideStep
{

	protected AllianceIconGuideStep(int guideId)
	{
		super(guideId);
		maxStep = 2;
		titleId = R.string.G001500;
		// Reports stage 1 of sequence 21 on creation; updateText then reports step+1, e.g. (21, 2)
		// when step is 1.
		sendGuideStep((byte)21, (byte)1);
	}
	@Override
	protected void updateText()
    {
		if (step == 1)
		{
			textId = R.string.G001501;
		}
		else if(step==2)
		{
			textId = R.string.G001502;
		}
		sendGuideStep((byte)21, (byte)(step+1));
    }
	
	@Override
    public int checkCondition()
    {
		if(step==1)
		{
			ToolBarMenuManager mgr = ToolBarMenuManager.getInstance();			
			mgr.open();
			AnimMenuItem obj = mgr.getItem(AllianceIcon.ICON_INDEX);
			
			// While the menu is still opening the icon has no settled position, so returning 0
			// makes the timer poll again on the next tick.
			if(mgr.isAnimating())
				return 0;
			if(this.setTargetView(obj))
			{
				setTipPosition(1); 
				return step;
			}		
		}
		else if(step==2)
		{
			GameWindow win = windowManager.getCurrentWindow();
			if(win instanceof HomeTabWindow)
			{
				HomeTabWindow ht = (HomeTabWindow)win;
				if(this.setTargetView(ht.getTab(1).getView(false)))
				{
					setTipPosition(2);
					return step;
				}
			}
			
		}
		return 0;
    }
	
	@Override
	protected void performStep()
	{
		if(step==1)
		{
			ToolBarMenuManager mgr = ToolBarMenuManager.getInstance();
			ToolBarIcon obj = (ToolBarIcon) mgr.getItem(AllianceIcon.ICON_INDEX);
			obj.onIconClick();
			mgr.close();
		}
		if(step==2)
		{
			GameWindow win = windowManager.getCurrentWindow();
			if(win instanceof HomeTabWindow)
			{
				HomeTabWindow ht = (HomeTabWindow)win;
				ht.selectTab(1);
			}
		}
	}

	@Override
	public void onFinish()
	{
	}

}

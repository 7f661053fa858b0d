/*
 * Draws the newbie guide overlay: a title panel with start and skip buttons, a mask with a hole
 * over the target, and an animated pointer with tip text. showStep installs a step and subscribes
 * to UpdateTimer; on each tick update polls the step's checkCondition until a target is found,
 * then showTip cuts the hole and places the tip. A touch inside the hole or a press of the start
 * button calls the step's advance, and once the step reports finished, finishStep unsubscribes and
 * hides everything. Started or skipped guide ids are stored in the "setting" preferences so
 * createStep can skip them later.
 */
package com.belleria.war2victory.game.newbieguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.timer.UpdateTimer;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class GuideView implements Observer
{
	private static GuideView ins;
	
	private FrameLayout container;
	private ViewGroup rootView;						
	private ImageView roleImage;
	private View tipBackground;
	private final TextView startText;
	private final ImageButton startButton;
	private final TextView startWord;
	private final ImageButton skipButton;
	private final View maskOverlay;
	private TextView tipText;
	private ImageView tipAnimationView;
	private AnimationDrawable tipAnimation;
	private NewbieGuideMaskView maskView;
	
	private GuideStep currentStep;
	/**
	 * True while the tip for the current stage is on screen; update stops polling until hideTip
	 * clears it, which a touch on the target does.
	 */
	private boolean tipShown;
	/**
	 * Static so GuideManager can ask isActive without building the view; set by showStep and
	 * cleared only in finishStep.
	 */
	private static boolean guideActive;

	private String startLabel;
	private String skipLabel;
	private String tipLabel;
	
	/**
	 * Guards finishStep so teardown runs once per step; showStep resets it.
	 */
	private boolean stepFinished;
	
	/**
	 * Needs GameActivity.instance with the guide container in its layout, since the overlay is
	 * inflated into that container here.
	 */
	private GuideView()
	{
		container = (FrameLayout)GameActivity.instance.findViewById(R.id.newbie_guide_view_contanier);
		
		rootView = (ViewGroup)LayoutInflater.from(GameActivity.instance).inflate(R.layout.newbie_guide_layout, null);		
		container.addView(rootView, new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));				

		roleImage = (ImageView)rootView.findViewById(R.id.imageview_guide_role);
		maskView = (NewbieGuideMaskView)rootView.findViewById(R.id.newbie_tip_mask);
		
		tipBackground = rootView.findViewById(R.id.newbieguide_tip_bg_view);
		
		startText = (TextView)rootView.findViewById(R.id.textview_start_guide);
		startText.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		skipButton = (ImageButton)rootView.findViewById(R.id.button_skip_guide);
		startButton = (ImageButton)rootView.findViewById(R.id.button_start_guide);
		startWord = (TextView)rootView.findViewById(R.id.textview_start_word);
		maskOverlay = rootView.findViewById(R.id.view_newbieguide_mask);
		tipAnimationView = (ImageView)rootView.findViewById(R.id.imageview_newbieguide_tip_animation);
		tipAnimation = (AnimationDrawable)tipAnimationView.getBackground();
		tipText = (TextView)rootView.findViewById(R.id.textview_step_tip);
		tipText.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		skipLabel = GameActivity.instance.getString(R.string.G011002);
		startLabel = GameActivity.instance.getString(R.string.G011001);
		startWord.setText(startLabel);
		tipLabel = GameActivity.instance.getString(R.string.G011003);
		
		skipButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 1);
				skipStep();
			}
		});
		
		startButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 1);
				
		    	if (currentStep == null)
		    	{
		    		finishStep();
		    	}
		    	else
		    	{
		    		// Only steps with at least one stage (maxStep above 0) hide alerts and close
		    		// all windows before starting.
		    		if (currentStep.getMaxStep() > 0)
		    		{
			    		AlertManager.hide();
			    		GameActivity.instance.windowManager.closeAll();
		    		}
		    		
		    		int markID = currentStep.getGuideId();
		    		// The id is marked done as soon as the player starts the guide, so createStep
		    		// will not offer it again even if it is never completed.
		    		markStepDone(markID);		    		
		    		if (currentStep.enabled)
		    		{
		    			hideViews();
		    		}
		    		
		    		currentStep.advance();
		    	}
			}
		});
		
		// The full-screen mask swallows input: every key event and, outside loading, every touch
		// is consumed.
		maskOverlay.setOnTouchListener(new MaskTouchListener());
		maskOverlay.setOnKeyListener(new View.OnKeyListener()
		{
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
            	return true;
            }
		});
		
		hideViews();
		hideTip();
	}
	
	public static boolean isStepDone(int id)
	{
		SharedPreferences settings = GameActivity.instance.getSharedPreferences("setting", Context.MODE_PRIVATE);
    	// The key is "5" followed by the id, e.g. id 15 gives "515"; a missing key reads as not
    	// done.
    	return settings.getBoolean("5" + id, false);
	}
	
	public static GuideView getInstance()    
	{
	    if (ins == null)
	    {
	    	ins = new GuideView();
	    }
	    
	    return ins;
	}
	
	private void markStepDone(int id)
	{
		SharedPreferences settings = GameActivity.instance.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit(); 
		editor.putBoolean("5" + id, true);
		editor.commit();
	}
	
	public static boolean isActive()
	{
		return guideActive;
	}
			
	private void finishStep()
	{
		if (stepFinished)
		{
			return;
		}
		
		// Teardown happens only when the step reports finished; otherwise the overlay stays up and
		// stepFinished stays false.
		if (currentStep != null && currentStep.isFinished())
		{
			UpdateTimer.getInstance().stop();
			UpdateTimer.getInstance().deleteObserver(this);
			hideViews();
			hideTip();
			rootView.setVisibility(View.INVISIBLE);
			container.setVisibility(View.INVISIBLE);
			maskView.setMaskShown(false);
			maskView.setVisibility(View.GONE);
			guideActive = false;
			currentStep = null;
			stepFinished = true;
		}
	}
	
	private void hideViews()
	{
		roleImage.setVisibility(View.GONE);
		tipBackground.setVisibility(View.GONE);
		startText.setVisibility(View.GONE);		
		startButton.setVisibility(View.GONE);
		startWord.setVisibility(View.GONE);
		skipButton.setVisibility(View.GONE);
	}
	
	private void showTip()
	{
    	if (currentStep != null)
    	{
    		// A paused step is advanced straight away and no tip is drawn for it.
    		if (currentStep.isPaused())
    		{
    			currentStep.advance();
    			return;
    		}
    		
    		int textId = currentStep.textId;
    		// Without a text id the stage draws no tip and tipShown stays false, so polling
    		// continues on the next tick.
    		if (textId > 0)
    		{
    		   	tipShown = true;
    			tipText.setVisibility(View.VISIBLE);
    			tipText.setText(textId);
    			tipText.setLayoutParams(new AbsoluteLayout.LayoutParams(400, 90, currentStep.tipX, currentStep.tipY));	    						
    			tipAnimationView.setVisibility(View.VISIBLE);
    			// The pointer animation is placed relative to the target centre; e.g. a centre at
    			// (300, 200) puts its 187 by 257 box at (190, 130).
    			tipAnimationView.setLayoutParams(new AbsoluteLayout.LayoutParams(187, 257, currentStep.centerX - 110, currentStep.centerY - 70));	    			
    			maskView.setHoleRect(currentStep.bounds.left, currentStep.bounds.top, currentStep.bounds.right, currentStep.bounds.bottom);
    			maskView.setMaskShown(true);
    			if (!tipAnimation.isRunning())
    				tipAnimation.start();
    			tipText.scrollTo(0, 0);
    			
    			tipText.bringToFront();
    			tipAnimationView.bringToFront();
    		}	
    	}		
	}	
	
	private void bringViewsToFront()
	{
		// Skipped while an alert shows, leaving the alert on top.
		if (!AlertManager.isShowing())
		{
			container.bringToFront();
			rootView.bringToFront();			
			startText.bringToFront();
			roleImage.bringToFront();
			tipBackground.bringToFront();
    		startText.bringToFront();			
    		startButton.bringToFront();			
    		skipButton.bringToFront();
		}
	}
		
	public void skipStep()
	{
		if (currentStep != null)
		{
			markStepDone(currentStep.getGuideId());
			currentStep.finish();
		}
		
		finishStep();
	}
	
	public void showStep(GuideStep step, boolean noPause)
	{
		tipShown = false;
		// The previous step is dropped without onFinish; passing null clears it and leaves the
		// overlay as it was.
		currentStep = null;
		currentStep = step;
		
		if (step != null)
		{
			guideActive = true;
			
			// noPause true keeps open windows and alerts; with false they are closed first, but
			// only for steps whose maxStep is not 0.
			if (!noPause && step.getMaxStep() != 0)
			{
	    		AlertManager.hide();
	    		GameActivity.instance.windowManager.closeAll();
			}
			
			refreshViews(noPause);
			container.setVisibility(View.VISIBLE);
			rootView.setVisibility(View.VISIBLE);
			
			container.bringToFront();
			rootView.bringToFront();
			
			UpdateTimer.getInstance().start();
			UpdateTimer.getInstance().addObserver(this);
			
			// The hole starts empty and is only sized to the target's bounds in showTip.
			maskView.setHoleRect(0.0F, 0.0F, 0.0F, 0.0F);
			maskView.setMaskShown(true);
			maskView.setVisibility(View.VISIBLE);
			stepFinished = false;
		}
	}
	
	protected void refreshViews(boolean noPause)
	{
		if (currentStep != null)
		{
			String titleString = GameActivity.instance.getString(currentStep.titleId);
			if (titleString != null)
			{
				String realText = UiDrawUtil.convertMarkup(titleString);
				startText.setText(Html.fromHtml(realText));
			}
		}
		
		roleImage.setVisibility(View.VISIBLE);
		tipBackground.setVisibility(View.VISIBLE);
		startText.scrollTo(0, 0);
		startText.setVisibility(View.VISIBLE);				
		startButton.setVisibility(View.VISIBLE);
		startWord.setVisibility(View.VISIBLE);
		// The skip button stays hidden whenever the panel is refreshed.
		skipButton.setVisibility(View.GONE);
	}
	
	public void bringToFront()
	{
		container.bringToFront();
		rootView.bringToFront();
		if (currentStep != null && currentStep.textId > 0)
		{
			tipText.bringToFront();
			tipAnimationView.bringToFront();
		}
	}
	
	/**
	 * Unlike close, also detaches the layout and clears the singleton, so the next getInstance
	 * inflates a fresh view.
	 */
	public void destroy()
	{
		if (currentStep != null)
		{
			currentStep.forceFinish();
		}
		finishStep();
		container.removeView(rootView);
		ins = null;
	}

	/**
	 * Ends the current step and takes the overlay down, keeping the view for the next step.
	 */
	public void close()
	{
		if (currentStep != null)
		{
			currentStep.forceFinish();
		}
		finishStep();
	}

	public void hideTip()
	{
		// Clearing tipShown lets update resume polling the step on the next tick.
		tipShown = false;
		maskView.setMaskShown(false);
		tipText.setVisibility(View.GONE);
    	tipAnimation.setVisible(false, false);
    	if (tipAnimation.isRunning())
    	{
    		tipAnimation.stop();
    	}
		tipAnimationView.setVisibility(View.GONE);
	}
	
	@Override
	public void update(Observable obs, Object event)
	{
		if ( !tipShown && currentStep != null )
		{
			// Positive means a target is ready, negative destroys the whole view, and zero means
			// poll again on the next tick.
			int eventReturn = currentStep.checkCondition();
			if (eventReturn > 0)
			{
				if (!currentStep.isFinished())
				{
					showTip();
				}				
			}
			else if (eventReturn < 0)
			{
				destroy();
				return;
			}
			
			// onFinish runs before finishStep, so a step that shows a follow-up guide from
			// onFinish replaces currentStep before teardown is checked.
			if (currentStep != null && currentStep.isFinished())
			{
				currentStep.onFinish();
				finishStep();
			}
		}
		
		// Runs on every tick, even while a tip is shown.
		bringViewsToFront();
	}
	
	class MaskTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			boolean eventResult = true;

			// While loading, touches are not consumed and reach the views below.
			if (GameActivity.instance.isLoading())
			{
				eventResult = false;
			}
			else
			{	
				int x = (int)event.getX();
				int y = (int)event.getY();
				
	    		if (tipShown && currentStep != null)
	    		{
	    			// Only a press inside the target's bounds counts; the tip is hidden before
	    			// advance so the next stage is polled afresh.
	    			if (event.getAction() == MotionEvent.ACTION_DOWN && currentStep.bounds.contains(x, y))
	    			{
	    				hideTip();
	    				currentStep.advance();
	    			}
	    		} 
			}
		    
		    return eventResult;
		}
	}
}

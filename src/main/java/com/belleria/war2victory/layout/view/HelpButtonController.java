/*
 * Drives the help button: a click plays a sound, resets its background and opens the alliance help
 * window, while results of commands 26004 and 26006, subscribed to in the constructor, show or
 * remove it. helpVisible says whether the button should be offered at all and helpShown whether it
 * is currently slid in. The animated hide and show methods flip helpShown, and onAnimationEnd
 * applies the final visibility from both flags. The button and two flags are static, so the most
 * recently constructed controller's button is the one all static readers see.
 */
package com.belleria.war2victory.layout.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.notice.HelpRemovedCommand;
import com.belleria.war2victory.data.net.notice.HelpShownCommand;
import com.belleria.war2victory.game.ui.union.AllianceHelpWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 说明按钮控制类
 */
public class HelpButtonController implements
		android.view.animation.Animation.AnimationListener, CommandListener {

	public static ImageButton helpButton;

	public static boolean helpVisible = false;

	public static boolean helpEnabled = false;

	/**
	 * True while the button is slid in; it matters only when helpVisible is set.
	 */
	private boolean helpShown = true;

	/**
	 * 构造函数
	 *
	 * @param ibtn
	 *            说明按钮
	 */
	public HelpButtonController(ImageButton ibtn) {
		helpButton = ibtn;
		helpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				helpButton
						.setBackgroundResource(R.drawable.button_menu_item_selector);
				new AllianceHelpWindow().show();
			}
		});

		((View) helpButton.getParent()).setVisibility(helpVisible ? View.VISIBLE : View.INVISIBLE);
		// Subscribing to both commands routes their results into onCmmandFinished; the casts rely
		// on CommandManager returning these command types for these ids.
		HelpShownCommand hlpshown = (HelpShownCommand) CommandManager.getInstance()
				.getCommand(26004);
		hlpshown.addListener(this);
		HelpRemovedCommand hlpremv = (HelpRemovedCommand) CommandManager.getInstance().getCommand(
				26006);
		hlpremv.addListener(this);
	}

	/**
	 * 隐藏按钮
	 */
	public void hideButton() {
		helpVisible = false;
		((View) helpButton.getParent()).setVisibility(View.INVISIBLE);
	}

	/**
	 * Called after either animated method finishes; the parent stays visible only if the button is
	 * both offered and slid in, and clearAnimation drops the finished animation.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		if (helpVisible) {
			((View) helpButton.getParent()).setVisibility(helpShown ? View.VISIBLE
					: View.INVISIBLE);
		} else {
			((View) helpButton.getParent()).setVisibility(View.INVISIBLE);
		}
		((View) helpButton.getParent()).clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onCmmandFinished(NetCommand cmd) {
		switch (cmd.protocolId) {
			case 26004 :
				// State 1 offers the button with a flashing blue frame animation; state 0
				// withdraws it.
				if (cmd.stateCode == 1) {
					helpVisible = true;
					helpEnabled = true;
					// While the toolbar menu is open, only helpShown is cleared, so a later
					// showAnimated slides the button in.
					if (MainUi.getInstance().toolBar.isMenuOpen()) {
						helpShown = false;
					} else {
						((View) helpButton.getParent()).setVisibility(View.VISIBLE);
					}
					helpButton
							.setBackgroundResource(R.drawable.help_button_flash_blue_anim);
					AnimationDrawable frameAnimation = (AnimationDrawable) helpButton
							.getBackground();
					// Starting only when not already running keeps repeated notices from
					// restarting the flash.
					if (!frameAnimation.isRunning()) {
						frameAnimation.start();
					}
				} else if (cmd.stateCode == 0) {
					hideButton();
				}
				break;
			// Removal refreshes channels and, when the saved scene type is 5 or 6, closes every
			// window and returns to the city view before the button is hidden.
			case 26006 :
				GameActivity.instance.startupFlow.refreshChannels();
				int cs = GameActivity.instance.getSavedWindowState()
						.getSceneType();
				if ((cs == 5) || (cs == 6)) {
					GameActivity.instance.windowManager.closeAll();
					GameActivity.instance.showCityView();
				}
				hideButton();
				break;
		}
	}

	/**
	 * 隐藏按钮（带动画）
	 *
	 * @param duration 持续时间（毫秒）
	 */
	public void hideAnimated(int duration) {
		// Acts only when the button is offered and slid in, so repeated calls don't restart the
		// animation.
		if (helpShown && helpVisible) {
			helpShown = false;
			AnimationSet animation = new AnimationSet(true);
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			TranslateAnimation animate = new TranslateAnimation(0, 0,
					0, helpButton.getHeight());
			animation.addAnimation(alpha);
			animation.addAnimation(animate);
			animation.setAnimationListener(this);
			// The parent is kept visible while it fades and slides down by one button height;
			// onAnimationEnd hides it afterwards.
			animation.setDuration(duration);
			((View) helpButton.getParent()).startAnimation(animation);
			((View) helpButton.getParent()).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示按钮（带动画）
	 *
	 * @param duration 持续时间（毫秒）
	 */
	public void showAnimated(int duration) {
		// Mirrors hideAnimated, sliding up from one button height below while fading in; setting
		// the background replaces any running flash drawable.
		if (!helpShown && helpVisible) {
			helpShown = true;
			AnimationSet animation = new AnimationSet(true);
			AlphaAnimation alpha = new AlphaAnimation(0, 1);
			TranslateAnimation animate = new TranslateAnimation(0, 0,
					helpButton.getHeight(), 0);
			animation.addAnimation(alpha);
			animation.addAnimation(animate);
			animation.setAnimationListener(this);
			animation.setDuration(duration);
			((View) helpButton.getParent()).startAnimation(animation);
			helpButton
					.setBackgroundResource(R.drawable.button_menu_item_selector);
			((View) helpButton.getParent()).setVisibility(View.VISIBLE);
		}
	}
}

/*
 * A menu button with a rotating icon that, on open, slides out a horizontal row and a vertical
 * column of items with a translate and fade, and slides them back on close. Each direction takes
 * 80 ms per item. The icon rotation, with this class as its listener, drives visibility: its start
 * shows both rows and its end hides them after a close and clears playing. While closed, items can
 * ask for the menu button to flash, showing the highest level asked for until the button is
 * clicked. Opening and closing also hide or show four MainUi icons over the same delay, and the
 * views exist only after onFinishInflate.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.SoundManager;

import java.util.ArrayList;

public class SimpleAnimMenu extends RelativeLayout implements
		Animation.AnimationListener, FlashListener {

	private Context context;

	public SimpleAnimMenu(Context context) {
		super(context);
		this.context = context;
	}

	public SimpleAnimMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private boolean opened = false;
	/**
	 * This is true from open or close until the rotation animation ends.
	 */
	private boolean playing = false;
	/**
	 * Only requests above this level change the flash. It starts at 0, so level 0 is ignored until
	 * a button click resets it to -1.
	 */
	private int flashLevel;

	private ImageView menuIcon;
	private ImageButton menuButton;

	private ArrayList<AnimMenuItem> items;

	/**
	 * These are copied from the menu button's measured size in onSizeChanged.
	 */
	private int itemWidth;
	private int itemHeight;

	private int horizontalCount = 0;
	private int verticalCount = 0;
	private LinearLayout horizontalMenu;
	private LinearLayout verticalMenu;

	private void animateMenu(boolean open) {

		// The column moves one item height more than its item count. For example, 3 items 60 px
		// high slide from 240 px below their place over 240 ms, and with no items the duration is
		// 0.
		int translateVertical = itemHeight * verticalCount + itemHeight;
		AnimationSet animVertical = new AnimationSet(true);
		AlphaAnimation fade;
		TranslateAnimation translate;

		if (open) {
			fade = new AlphaAnimation(0, 1);
			translate = new TranslateAnimation(0, 0, translateVertical, 0);
		} else {
			fade = new AlphaAnimation(1, 0);
			translate = new TranslateAnimation(0, 0, 0, translateVertical);
		}

		animVertical.addAnimation(fade);
		animVertical.addAnimation(translate);
		animVertical.setDuration(verticalCount * 80);
		// Fill-after keeps the end state until onAnimationEnd clears the animations.
		animVertical.setFillAfter(true);

		// The row slides from the right in the same way, using item width and horizontal count.
		int translateHorizontal = itemWidth * horizontalCount + itemWidth;
		AnimationSet animHorizontal = new AnimationSet(true);

		if (open) {
			fade = new AlphaAnimation(0, 1);
			translate = new TranslateAnimation(translateHorizontal, 0, 0, 0);
		} else {
			fade = new AlphaAnimation(1, 0);
			translate = new TranslateAnimation(0, translateHorizontal, 0, 0);
		}

		animHorizontal.addAnimation(translate);
		animHorizontal.addAnimation(fade);
		animHorizontal.setDuration(horizontalCount * 80);
		animHorizontal.setFillAfter(true);

		verticalMenu.startAnimation(animVertical);
		horizontalMenu.startAnimation(animHorizontal);
	}

	private void bindViews(View view) {
		items = new ArrayList<AnimMenuItem>(horizontalCount + verticalCount);
		menuButton = (ImageButton) view.findViewById(R.id.btn_menu);
		verticalMenu = (LinearLayout) view
				.findViewById(R.id.anim_menu_item_vertical);
		verticalMenu.setVisibility(View.INVISIBLE);
		horizontalMenu = (LinearLayout) view
				.findViewById(R.id.anim_menu_item_horizontal);
		horizontalMenu.setVisibility(View.INVISIBLE);
		menuIcon = (ImageView) view.findViewById(R.id.btn_menu_icon);

		// 添加容器和图标放在最上面，防止显示顺序被其他控件覆盖
		menuButton.bringToFront();
		menuIcon.bringToFront();

		menuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A click stops any flash and resets the level to -1, so the next request of any
				// level flashes again.
				flashLevel = -1;
				menuButton
						.setBackgroundResource(R.drawable.button_menu_item_selector);
				if (!opened) {
					SoundManager.getInstance().playSound(
							R.raw.button_sound_menu_open);
					open();
				} else {
					SoundManager.getInstance().playSound(
							R.raw.button_sound_menu_close);
					close();
				}
			}
		});
	}

	public void addItem(AnimMenuItem item) {
		// The item's orientation picks its container, while its index is its position across both
		// containers together.
		if (item.getOrientation() == LinearLayout.HORIZONTAL) {
			horizontalCount++;
			horizontalMenu.addView(item);
		} else {
			verticalCount++;
			verticalMenu.addView(item);
		}

		item.setIndex(items.size());
		item.setMenuFlashListener(this);
		items.add(item);
	}

	/**
	 * Each item's resident state is cleared, but flashLevel is kept, so only higher levels flash
	 * again until the button is clicked.
	 */
	public void cleanFlash() {
		menuButton.setBackgroundResource(R.drawable.button_menu_item_selector);
		int len = items.size();
		for (int i = 0; i < len; i++)
			items.get(i).setResident(false, 0);
	}

	public void close() {
		if (opened) {
			playing = true;
			opened = false;

			animateMenu(false);

			// The rotation lasts 80 ms longer than the longer slide, so its end callback fires
			// after both rows finish. For example, 3 vertical and 5 horizontal items give 480 ms,
			// compared with slides of 240 and 400 ms.
			int duration = 80 + 80 * Math.max(verticalCount, horizontalCount);
			RotateAnimation rotate = new RotateAnimation(50, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setAnimationListener(this);
			rotate.setDuration(duration);
			rotate.setFillAfter(true);
			menuIcon.startAnimation(rotate);
			
			// The MainUi icons reappear over the vertical slide's duration.
			MainUi.getInstance().activitiesIcon.show(80*verticalCount);
			MainUi.getInstance().allianceHelpIcon.showAnimated(80*verticalCount);
			MainUi.getInstance().fightShowIcon.playShow(80*verticalCount);
			MainUi.getInstance().playerBuffIcon.show(80*verticalCount);
		}
	}

	public AnimMenuItem getItem(int index) {
		if (index < 0 || index >= items.size())
			return null;
		return items.get(index);
	}

	public ImageButton getMenuButton() {
		return menuButton;
	}

	public boolean isOpen() {
		return opened;
	}

	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// Rows are hidden only after a close. Clearing the fill-after animations lets open rows
		// rest in their normal layout position.
		if (!isOpen()) {
			horizontalMenu.setVisibility(View.INVISIBLE);
			verticalMenu.setVisibility(View.INVISIBLE);
		}
		horizontalMenu.clearAnimation();
		verticalMenu.clearAnimation();
		playing = false;
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
		// Both rows are shown at the start of a close as well, so the closing slide is visible.
		horizontalMenu.setVisibility(View.VISIBLE);
		verticalMenu.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (!isInEditMode()) {
			View myView = LayoutInflater.from(context).inflate(
					R.layout.simple_anim_menu, this);
			bindViews(myView);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!isInEditMode()) {
			int width = menuButton.getMeasuredWidth();
			int height = menuButton.getMeasuredHeight();

			// The size is pushed to every item only when the menu button's measured size differs
			// from the stored one.
			if (width != itemWidth || height != itemHeight) {

				int len = items.size();
				for (int i = 0; i < len; i++) {
					AnimMenuItem item = items.get(i);
					item.setItemWidth(width);
					item.setItemHeight(height);
				}

				itemWidth = width;
				itemHeight = height;
			}
		}
	}

	@Override
	public void onStartFlash(AnimMenuItem item, int flashLevel) {
		// Flash requests are ignored while the menu is open.
		if (opened) // 关闭时才闪
			return;
		// 仅更高等级才闪
		if (flashLevel > this.flashLevel) {
			this.flashLevel = flashLevel;// 记录闪烁等级

			// Levels 1, 2 and 3 pick blue, yellow and red, and any other level uses blue.
			switch (flashLevel) {
			case 1:
				menuButton
						.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
				break;
			case 2:
				menuButton
						.setBackgroundResource(R.drawable.scene_button_flash_yellow_anim);
				break;
			case 3:
				menuButton
						.setBackgroundResource(R.drawable.scene_button_flash_red_anim);
				break;
			default:
				menuButton
						.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
				break;
			}

			((AnimationDrawable) menuButton.getBackground()).start();
		}
	}

	public void open() {
		if (!opened) {
			playing = true;
			opened = true;

			animateMenu(true);

			// This uses the same duration reasoning as close, so the rotation outlasts both
			// slides.
			int duration = 80 + 80 * Math.max(verticalCount, horizontalCount);
			RotateAnimation rotate = new RotateAnimation(0, 50,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setAnimationListener(this);
			rotate.setFillAfter(true);
			rotate.setDuration(duration);
			menuIcon.startAnimation(rotate);
			
			MainUi.getInstance().activitiesIcon.hide(80*verticalCount);
			MainUi.getInstance().allianceHelpIcon.hideAnimated(80*verticalCount);
			MainUi.getInstance().fightShowIcon.playHide(80*verticalCount);
			MainUi.getInstance().playerBuffIcon.hide(80*verticalCount);
		}
	}
}

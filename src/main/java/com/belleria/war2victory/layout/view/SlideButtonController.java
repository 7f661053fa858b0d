/*
 * Controls a side button whose click plays a sound, restores the normal background and reloads the
 * buff request, and which can be hidden or shown by sliding its parent vertically by one button
 * height with a fade. The visible flag is set when an animation starts and applied in
 * onAnimationEnd, so calls that match the current target state do nothing.
 */
package com.belleria.war2victory.layout.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.union.action.BuffRequest;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 侧边按钮控制类
 */
public class SlideButtonController implements View.OnClickListener, Animation.AnimationListener {

    private ImageButton button;
    private boolean visible = true;

    /**
     * 构造函数
     *
     * @param button 侧边按钮
     */
    public SlideButtonController(ImageButton button) {
        this.button = button;
        this.button.setOnClickListener(this);
    }

    /**
     * Applies the final visibility from the flag and removes the finished animation from the
     * parent.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ((View) button.getParent()).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        ((View) button.getParent()).clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        ButtonSoundPlayer.playButtonSound((byte) 0);
        button.setBackgroundResource(R.drawable.button_menu_item_selector);
        new BuffRequest().reload();
    }

    /**
     * 隐藏按钮
     *
     * @param duration 持续时间（毫秒）
     */
    public void hide(int duration) {
        if (visible) {
            visible = false;
            AnimationSet animation = new AnimationSet(true);
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            // Uses the height measured now; before layout it is 0, so only the fade would show.
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, button.getHeight());
            animation.addAnimation(alpha);
            animation.addAnimation(animate);
            animation.setAnimationListener(this);
            animation.setDuration(duration);
            ((View) button.getParent()).startAnimation(animation);
            ((View) button.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示按钮
     *
     * @param duration 持续时间（毫秒）
     */
    public void show(int duration) {
        if (!visible) {
            visible = true;
            AnimationSet animation = new AnimationSet(true);
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            TranslateAnimation animate = new TranslateAnimation(0, 0, button.getHeight(), 0);
            animation.addAnimation(alpha);
            animation.addAnimation(animate);
            animation.setAnimationListener(this);
            animation.setDuration(duration);
            ((View) button.getParent()).startAnimation(animation);
            // Restores the selector background whenever the button slides back in.
            button.setBackgroundResource(R.drawable.button_menu_item_selector);
            ((View) button.getParent()).setVisibility(View.VISIBLE);
        }
    }

}

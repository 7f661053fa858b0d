/*
 * Controls a menu button that plays a sound and sends an activity centre request on click, and
 * flashes when a wave arrives. Wave notices arrive two ways: WaveDispatcher listener type 9 calls
 * onWaveComing directly, and completion of command 26001 looks up the current wave and forwards it
 * there. hide and show slide the parent horizontally by the button's width with a fade. The
 * visible flag is set when an animation starts and applied by onAnimationEnd.
 */
package com.belleria.war2victory.layout.view;

import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.wave.Wave;
import com.belleria.war2victory.data.net.wave.WaveCommand;
import com.belleria.war2victory.game.WaveDispatcher;
import com.belleria.war2victory.game.ui.activities.ActivityCenterHandler;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 菜单按钮控制类
 */
public class MenuButtonAnimator implements Animation.AnimationListener, CommandListener, WaveDispatcher.WaveListener {

    private ImageButton button;
    /**
     * Holds the target state, which changes as soon as hide or show begins, not when the animation
     * ends.
     */
    private boolean visible = true;

    public MenuButtonAnimator(ImageButton button) {
        this.button = button;
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                MenuButtonAnimator.this.button.setBackgroundResource(R.drawable.button_menu_item_selector);
                new ActivityCenterHandler(null).sendRequest();
            }
        });

        WaveDispatcher.getInstance().addListener(9, this);
        WaveCommand command = (WaveCommand) CommandManager.getInstance().getCommand(26001);
        command.addListener(MenuButtonAnimator.this);
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        ((View) button.getParent()).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        ((View) button.getParent()).clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    /**
     * 执行命令完成时候回调
     *
     * @param cmd 命令原始数据
     */
    @Override
    public void onCmmandFinished(NetCommand cmd) {
        switch (cmd.protocolId) {
            case 26001:
                WaveCommand command = (WaveCommand) CommandManager.getInstance().getCommand(26001);
                SparseArray<Wave> waves = command.waves;
                // Nothing happens when the list is empty or the current wave id has no entry.
                if (waves.size() > 0) {
                    Wave w = waves.get(command.currentWaveId);
                    if (w != null) {
                        onWaveComing(w);
                    }
                }
                break;
            default:
                break;
        }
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
            // Slides right by one button width while fading out; the parent stays visible until
            // onAnimationEnd applies the flag.
            TranslateAnimation animate = new TranslateAnimation(0, button.getWidth(), 0, 0);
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
            // Starts one button width to the right and slides back into place while fading in.
            TranslateAnimation animate = new TranslateAnimation(button.getWidth(), 0, 0, 0);
            animation.addAnimation(alpha);
            animation.addAnimation(animate);
            animation.setAnimationListener(this);
            animation.setDuration(duration);
            ((View) button.getParent()).startAnimation(animation);
            ((View) button.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 调用于闪烁按钮
     *
     * @param w 原始数据
     */
    @Override
    public void onWaveComing(Wave w) {
        // The cast relies on this resource being a frame animation; the flash keeps running until
        // the click handler replaces the background.
        button.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
        ((AnimationDrawable) button.getBackground()).start();
    }

}

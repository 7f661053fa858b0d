/*
 * Toolbar icon for battle reports that also feeds the on-screen bulletin. The constructor
 * subscribes to commands 20012 (the event list) and 26001 (waves). onCmmandFinished passes the
 * last event of each list to MainUi's FightBulletin, flashes the toolbar when its menu is closed,
 * and hands the current wave to setResident. setResident raises residentLevel and swaps the button
 * to a blue, yellow or red flashing animation; a click resets the level to -1 and sends a
 * FightShowEntry request. playHide and playShow slide and fade the button's parent, and
 * onAnimationEnd applies its final visibility.
 */
package com.belleria.war2victory.game.ui.fightshow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.EventListProtocol;
import com.belleria.war2victory.protocol.message.EventRecord;
import com.belleria.war2victory.data.net.wave.Wave;
import com.belleria.war2victory.data.net.wave.WaveCommand;
import com.belleria.war2victory.game.WaveDispatcher;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarIcon;
import com.belleria.war2victory.layout.view.FlashListener;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.List;

public class FightShowIcon extends ToolBarIcon implements Animation.AnimationListener, CommandListener, WaveDispatcher.WaveListener {
    private ImageButton button;
    /**
     * Target state for the hide and show animations. The play methods use it to ignore a repeated
     * call, and onAnimationEnd reads it to set the parent's final visibility.
     */
    private boolean visible = true;
    /**
     * Highest wave level shown so far. It starts at 0, so a level of 0 or below changes nothing
     * until a click sets it to -1.
     */
    private int residentLevel;

    /**
     * Static copy of the last index passed to setIndex, readable without an instance.
     */
    public static int ICON_INDEX;

    public FightShowIcon(Context context, ImageButton b) {
        super(context, HORIZONTAL, false);
        this.button = b;
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //点击播放按钮音效
                ButtonSoundPlayer.playButtonSound((byte) 0);
                FightShowIcon.this.button.setBackgroundResource(com.belleria.war2victory.R.drawable.button_menu_item_selector);
                // 打开详情
                new FightShowEntry().sendRequest();
                // Resetting to -1 means the next wave of level 0 or higher restarts a flashing
                // background.
                FightShowIcon.this.residentLevel = -1;
            }
        });
        // 监听战报
        ((EventListProtocol) CommandManager.getInstance().getCommand(20012)).setListener(this);
        // 监听波数
        ((WaveCommand) CommandManager.getInstance().getCommand(26001)).addListener(this);
    }


    /**
     * The parent is set visible as each animation starts, so both directions can be seen; only
     * here does it take its final visible or invisible state.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {
        // 根据显隐状态设置按钮可见性
        ((View) this.button.getParent()).setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
        ((View) this.button.getParent()).clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 20012:
                // Only the event at the end of the list becomes a bulletin, even if the list holds
                // several.
                List<EventRecord> events = ((EventListProtocol) command).events;
                if (com.belleria.war2victory.game.ui.mainui.MainUi.getInstance().fightBulletin != null) {
                    com.belleria.war2victory.game.ui.mainui.MainUi.getInstance().fightBulletin.addBulletin(events.get(events.size() - 1));
                }
                // 当有战报时
                if (!com.belleria.war2victory.game.ui.mainui.MainUi.getInstance().toolBar.isMenuOpen()) {
                    com.belleria.war2victory.game.ui.mainui.MainUi.getInstance().toolBar.flash();
                }
                break;
            case 26001:
                // Reads the shared WaveCommand instead of the passed command. The current wave is
                // used only when waves is non-empty and has an entry for currentWaveId.
                WaveCommand waveCommand = ((WaveCommand) CommandManager.getInstance().getCommand(26001));
                SparseArray<Wave> wave = waveCommand.waves;
                if (wave.size() > 0 && wave.get(waveCommand.currentWaveId) != null) {
                    onWaveComing(wave.get(waveCommand.currentWaveId));
                }
                break;

        }
    }

    @Override
    public void onIconClick() {
        // Does the same as the button's own click listener: restores the plain background, opens
        // the details and resets the level.
        this.button.setBackgroundResource(com.belleria.war2victory.R.drawable.button_menu_item_selector);
        // 打开详情
        new FightShowEntry().sendRequest();
        this.residentLevel = -1;
    }

    /**
     * 设置等级
     */
    @Override
    public void onWaveComing(Wave curWave) {
        // setResident ignores this level unless it is higher than the last one shown.
        this.setResident(curWave.level);
    }

    public void playHide(int duration) {
        if (this.visible) {
            // Hiding the icon also starts fading the oldest bulletin item.
            if (com.belleria.war2victory.game.ui.mainui.MainUi.getInstance().fightBulletin != null) {
                com.belleria.war2victory.game.ui.mainui.MainUi.getInstance().fightBulletin.removeOldest();
            }
            this.visible = false;
            AnimationSet as = new AnimationSet(true);
            AlphaAnimation ra = new AlphaAnimation(1, 0);
            // Slides right by the button's width while fading out. playShow runs the reverse, from
            // that offset back to 0.
            TranslateAnimation ta = new TranslateAnimation(0, this.button.getWidth(), 0, 0);
            as.addAnimation(ra);
            as.addAnimation(ta);
            as.setAnimationListener(this);
            as.setDuration(duration);
            ((View) this.button.getParent()).startAnimation(as);
            ((View) this.button.getParent()).setVisibility(View.VISIBLE);
        }
    }

    public void playShow(int duration) {
        if (!this.visible) {
            this.visible = true;
            AnimationSet as = new AnimationSet(true);
            AlphaAnimation ra = new AlphaAnimation(0, 1);
            TranslateAnimation ta = new TranslateAnimation(this.button.getWidth(), 0, 0, 0);
            as.addAnimation(ra);
            as.addAnimation(ta);
            as.setAnimationListener(this);
            as.setDuration(duration);
            ((View) this.button.getParent()).startAnimation(as);
            ((View) this.button.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setIndex(int iconIndex) {
        //设置index
        super.setIndex(iconIndex);
        ICON_INDEX = iconIndex;
    }

    @Override
    public void setMenuFlashListener(FlashListener menuFlashListener) {
        super.setMenuFlashListener(menuFlashListener);
        // Setting a menu flash listener also registers this icon with the wave dispatcher under
        // key 7.
        WaveDispatcher.getInstance().addListener(7, this);
    }

    /**
     * 设置是否驻军
     */
    public void setResident(int level) {
        // Only a higher level changes the background. With residentLevel 2, a wave of level 1 or 2
        // is ignored and level 3 switches to red; a higher level such as 4 falls to the blue
        // default.
        if (level > this.residentLevel) {
            this.residentLevel = level;
            switch (this.residentLevel) {
                case 1:
                    this.button.setBackgroundResource(com.belleria.war2victory.R.drawable.scene_button_flash_blue_anim);
                    break;
                case 2:
                    this.button.setBackgroundResource(com.belleria.war2victory.R.drawable.scene_button_flash_yellow_anim);
                    break;
                case 3:
                    this.button.setBackgroundResource(com.belleria.war2victory.R.drawable.scene_button_flash_red_anim);
                    break;
                default:
                    this.button.setBackgroundResource(com.belleria.war2victory.R.drawable.scene_button_flash_blue_anim);
                    break;
            }
            // The backgrounds chosen above are cast to AnimationDrawable and started, so the new
            // background plays its frames.
            AnimationDrawable ad = (AnimationDrawable) this.button.getBackground();
            ad.start();
        }
    }
}

/*
 * Plays the map attack animation once per start call and plays the battle start sound when the
 * counter reaches 20. draw returns whether the animation is still running, so callers can tell
 * when it has ended.
 */
package com.belleria.war2victory.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.R;
import com.belleria.war2victory.render.SoundManager;

/**
 * 地图内攻击效果 逐帧播放动画
 * 
 * 
 */
public class MapAttackEffect extends BaseEffect {
    private boolean animating;
    public long startTime;

    public MapAttackEffect(long time) {
        super();
        animating = false;
        startTime = time;
        setup("map_attack", "1", true);
    }

    /**
     * Also resets the counter, so a finished instance can be replayed.
     */
    public void start() {
        animating = true;
        resetState();
    }

    public boolean draw(Canvas canvas, Paint bitmapPaint, int x, int y) {
        if (animating) {
            boolean finished = renderAt(canvas, bitmapPaint, x, y);
            animating = !finished;
            if (remainingFrames == 20) {
                SoundManager.getInstance().playSound(R.raw.battle_begin);
            }
        }

        return animating;
    }
}

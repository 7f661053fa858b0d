/*
 * Shows the win or lose animation of a battle at a map tile and plays the matching sound at a
 * fixed frame. Once the single pass ends, it flags the tile for a map refresh. The effect stays
 * idle until restart arms it, and draw advances it each frame. When the pass ends, draw raises
 * refreshNow, which applyPendingRefresh later consumes to request the tile and a redraw from the
 * map manager.
 */
package com.belleria.war2victory.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.render.SoundManager;

/**
 * 战斗结果效果 逐帧播放动画
 * 
 * 
 */
public class BattleResultEffect extends BaseEffect {
    public int resultType;// 0-败，1-胜
    public long startTime;
    public boolean active;
    public boolean refreshOnEnd;
    public boolean refreshNow;
    public int tileX;
    public int tileY;

    public BattleResultEffect(int type, int x, int y, long time) {
        super();
        // Counter values at which the lose and win sounds fire.
        loseTick = 95;
        winTick = 120;

        refreshOnEnd = false;
        refreshNow = false;

        resultType = type;
        startTime = time;
        active = false;
        refreshOnEnd = true;
        tileX = x;
        tileY = y;

        String name = null;
        switch (resultType) {
        case 0:
            name = "";
            break;
        case 1:
            name = "";
            break;
        }
        setup(name, "", true);
    }

    /**
     * Clears the flag before calling the map manager, so each ended animation triggers exactly one
     * tile request and redraw.
     */
    public void applyPendingRefresh() {
        if (refreshNow) {
            refreshNow = false;
            GameActivity.instance.worldData.getMapManager().requestTileAt(tileX, tileY);
            GameActivity.instance.worldData.getMapManager().postRedraw();
        }
    }

    /**
     * Rearms an existing instance for a new result: it becomes active, the end refresh is allowed
     * again, and setup resets the animation counter.
     */
    public void restart(int type, int x, int y, long time) {
        resultType = type;
        startTime = time;
        active = true;
        refreshOnEnd = true;
        tileX = x;
        tileY = y;

        String name = null;
        switch (resultType) {
        case 0:
            name = "";
            break;
        case 1:
            name = "";
            break;
        }
        setup(name, "", true);
    }

    public void draw(Canvas canvas, Paint bitmapPaint, int x, int y) {
        if (active) {
            boolean finished = renderAt(canvas, bitmapPaint, x, y);
            active = !finished;

            switch (resultType) {
            case 0:
                if (remainingFrames == loseTick) {
                    SoundManager.getInstance()
                            .playSound(R.raw.battle_failure);
                }
                break;
            case 1:
                if (remainingFrames == winTick) {
                    SoundManager.getInstance().playSound(R.raw.battle_win);
                }
            }

            // refreshOnEnd limits the refresh request to the first draw after the animation ends.
            if (!active && refreshOnEnd) {
                refreshOnEnd = false;
                refreshNow = true;
            }
        }
    }

    public final int loseTick;
    public final int winTick;
}

/*
 * Plays the boss death animation at a tile, with land art for types 0 and 1 and sea art for type
 * 2. At a fixed frame it plays an explosion sound and, when killCreepFlag is 1, hides the creep
 * health bar that the map manager holds for that tile. The constructor leaves the effect inactive;
 * restart arms it, and draw advances it until the single pass ends.
 */
package com.belleria.war2victory.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.render.SoundManager;

/**
 * boss死亡效果 逐帧播放动画
 * 
 * 
 */
public class BossDeadEffect extends BaseEffect {
    public int bossType;// 0、1-陆地，2-海上
    public int killCreepFlag;
    public int tileX;
    public int tileY;

    public BossDeadEffect(int type, int tx, int ty, int creepKilled) {
        super();
        // Counter value at which the explosion sound plays and the bar is hidden.
        deadTick = 75;

        bossType = type;
        killCreepFlag = creepKilled;
        tileX = tx;
        tileY = ty;
        active = false;

        String res = null;
        switch (bossType) {
        case 0:
        case 1:
            res = "map_boss_dead_land";
            break;
        case 2:
            res = "map_boss_dead_sea";
            break;
        }
        setup(res, "1", true);
    }

    public void restart(int type, int tx, int ty, int creepKilled) {
        bossType = type;
        killCreepFlag = creepKilled;
        tileX = tx;
        tileY = ty;
        active = true;

        String res = null;
        switch (bossType) {
        case 0:
        case 1:
            res = "map_boss_dead_land";
            break;
        case 2:
            res = "map_boss_dead_sea";
            break;
        }
        setup(res, "1", true);
    }

    public void draw(Canvas canvas, Paint bitmapPaint, int x, int y) {
        if (active) {
            boolean finished = renderAt(canvas, bitmapPaint, x, y);
            active = !finished;
            // Tested after renderAt has stored the manager's new counter value, so the sound fires
            // on the draw that produces this value.
            if (remainingFrames == deadTick) {
                SoundManager.getInstance()
                        .playSound(R.raw.creep_dead_bomb);
                if (killCreepFlag == 1) {
                    CreepHealthBar bar = GameActivity.instance.worldData
                            .getMapManager().getLabelAt(tileX, tileY);
                    if (bar != null) {
                        bar.hide();
                    }
                }
            }
        }
    }

    public final int deadTick;
    public boolean active;
}

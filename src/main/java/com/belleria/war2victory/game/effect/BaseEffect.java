/*
 * Plays a named frame animation from the shared FrameAnimManager, either once or in a loop, and
 * reports when a single pass has ended. Callers first call setup with a sprite name, a suffix and
 * the mode. They then call renderFrame or renderAt once per drawn frame, which hands the frame
 * counter to the manager and stores what it returns. Subclasses read that counter to time sounds
 * and other side effects.
 */
package com.belleria.war2victory.game.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.FrameAnimManager;

/**
 * 效果基类
 * 
 * 
 */
public class BaseEffect {
    protected final FrameAnimManager resources;
    protected String spriteName;
    protected String spriteSuffix;

    /**
     * True: one pass, then the last frame is held and renderFrame reports finished. False: the
     * frames cycle without end.
     */
    protected boolean playOnce;
    /**
     * Frame counter passed to the manager on each draw; resetState sets it to -1 to mark a fresh
     * start.
     */
    protected int remainingFrames;
    protected boolean finished;

    public BaseEffect() {
        resources = FrameAnimManager.getInstance();
    }

    public void setup(String name, String suffix, boolean once) {
        spriteName = name;
        spriteSuffix = suffix;
        playOnce = once;
        resetState();
    }

    public boolean renderFrame(Canvas canvas, Paint bitmapPaint,
            Paint maskPaint, Bitmap maskImage, int dstLeft, int dstTop,
            int anchorX, int anchorY) {
        // Looping effects always advance. A finished play-once effect goes to the else branch and
        // redraws with a frozen counter.
        if (!finished || !playOnce) {
            int next = resources.drawAnimWithBitmap(
                    GameActivity.instance, canvas, bitmapPaint, maskPaint,
                    maskImage, dstLeft, dstTop, anchorX, anchorY,
                    spriteName, spriteSuffix, remainingFrames);

            // A returned value lower than the current counter means the manager wrapped back, so a
            // play-once effect stops there. The counter steps back by one instead of taking the
            // wrapped value, and finished is set.
            if (!playOnce || next >= remainingFrames) {
                remainingFrames = next;
            } else {
                --remainingFrames;
                finished = true;
            }
        } else {
            resources.drawAnimWithBitmap(GameActivity.instance,
                    canvas, bitmapPaint, maskPaint, maskImage, dstLeft, dstTop,
                    anchorX, anchorY, spriteName, spriteSuffix,
                    remainingFrames);
        }

        return finished;
    }

    public void release() {
        resources.releaseAnim(spriteName);
    }

    /**
     * Uses one paint for both bitmap and mask, no mask image and a zero destination offset, so
     * only the anchor point places the frame.
     */
    public boolean renderAt(Canvas canvas, Paint ctx, int x, int y) {
        return renderFrame(canvas, ctx, ctx, null, 0, 0, x, y);
    }

    protected void resetState() {
        remainingFrames = -1;
        finished = false;
    }
}

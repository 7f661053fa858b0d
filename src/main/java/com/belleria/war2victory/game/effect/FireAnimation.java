/*
 * Draws a looping fire ring on the map, small or large depending on isDown, with its image
 * bottom-centred on x, y. advance moves the tick, and each image holds for two ticks.
 */
package com.belleria.war2victory.game.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;

public class FireAnimation {

    public void advance() {
        frameTick++;
        // frameLimit is 7*2 = 14, so frameTick runs 0..13 and frameTick/2 picks image 0..6.
        if (frameTick >= frameLimit) {
            frameTick = 0;
        }
    }

    /**
     * 画火圈
     */
    public void draw(Canvas canvas, Paint ctx, int x, int y, boolean isDown) {
        if (isDown) {
            spriteName = "fire_small_" + frameNumbers[frameTick / stepLength];
        } else {
            spriteName = "fire_large_" + frameNumbers[frameTick / stepLength];
        }
        Bitmap bitmap = ImageLoader.loadImage(spriteName, ImageType.map, (ImageLoader.ImageCallback) null);
        // A missing image throws instead of being skipped.
        if (bitmap == null) {
            throw new NullPointerException("Copy Lib's Assest!");
        }
        canvas.drawBitmap(bitmap, x - (bitmap.getWidth() / 2), y
                - bitmap.getHeight(), ctx);
    }

    private int frameTick;
    private final int stepLength;
    private static final int[] frameNumbers = { 0, 1, 2, 3, 4, 5, 6 };
    private String spriteName;
    private int frameLimit;

    public FireAnimation() {
        frameTick = 0;
        stepLength = 2;
        frameLimit = 0;
        spriteName = null;

        // Computed after stepLength is set, because the limit is the image count times the step
        // length.
        frameLimit = frameNumbers.length * stepLength;
    }
}

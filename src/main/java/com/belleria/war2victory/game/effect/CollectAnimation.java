/*
 * Cycles through seven collect images on the map, moving one step per advance call. Each draw
 * looks up the current image by name and places it centred on x and 25 pixels above y, throwing if
 * the image cannot be loaded.
 */
package com.belleria.war2victory.game.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;

/**
 * 采集动画绘制类
 * 
 */
public class CollectAnimation {

    public CollectAnimation() {
        frameIndex = 0;
    }

    public void advance() {
        frameIndex++;
        // Wraps from index 6 back to the first image.
        if (frameIndex >= frameIndices.length) {
            frameIndex = 0;
        }
    }

    /**
     * 地图画
     */
    public void draw(Canvas canvas, Paint ctx, int x, int y) {
        Bitmap bitmap = ImageLoader.loadImage("collect_anim_"
                + frameIndices[frameIndex], ImageType.map, (ImageLoader.ImageCallback) null);
        if (bitmap == null) {
            throw new NullPointerException("Copy Lib's Assest!");
        }
        canvas.drawBitmap(bitmap, x - (bitmap.getWidth() / 2), y - 25, ctx);
    }

    private static final int[] frameIndices = { 1, 2, 3, 4, 5, 6, 7 };
    private int frameIndex;

}

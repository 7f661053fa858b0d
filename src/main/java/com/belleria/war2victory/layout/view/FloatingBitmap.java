/*
 * Draws one bitmap that fades in and out at a random spot inside the given bounds while spinning.
 * Each draw call moves alpha 20 steps toward its target and turns the bitmap 10 degrees. Once it
 * has fully faded out, it jumps to a new random spot and fades in again. The Paint passed in has
 * its alpha overwritten on every frame.
 */
package com.belleria.war2victory.layout.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class FloatingBitmap {
	private int width;
	private int height;
	private int x;
	private int y;

	private float rotation;
	private int alpha;
	private boolean fadingIn = true;

	private final int minX, maxX;
	private final int minY, maxY;
	private Bitmap bitmap;
	private Paint paint;
	private Matrix matrix;

	public FloatingBitmap(int minX, int maxX, int minY, int maxY, Bitmap bitmap, Paint paint) {
	    this.width = bitmap.getWidth();
	    this.height = bitmap.getHeight();

	    this.minX = minX;
	    this.minY = minY;
	    // The right and bottom limits drop by the bitmap size so the whole image stays inside;
	    // e.g. maxX 500 with width 100 gives x in [minX, 400).
	    this.maxX = maxX - width;
	    this.maxY = maxY - height;

	    this.bitmap = bitmap;
	    this.paint = paint;
	    this.matrix = new Matrix();

	    randomizePosition();
	}

	private void randomizePosition() {
	    x = (int) (Math.random() * (maxX - minX) + minX);
	    y = (int) (Math.random() * (maxY - minY) + minY);
	    alpha = 0;
	    fadingIn = true;
	}

	public void draw(Canvas canvas) {
	    if (fadingIn) {
	    	// Alpha goes 0, 20, …, 240, then 260 is clamped to 255, so a fade in takes 13 frames.
	    	alpha += 20;
	        if (alpha >= 255) {
	        	alpha = 255;
	            fadingIn = false;
	        }
	    } else {
	    	alpha -= 20;
	        if (alpha <= 0) {
	        	alpha = 0;
	            randomizePosition();
	        }
	    }

	    rotation += 10;
	    if (rotation >= 360) {
	    	rotation -= 360;
	    }

	    paint.setAlpha(alpha);
	    matrix.reset();

	    matrix.postTranslate(x, y);
	    // The rotation is applied after the translate and pivots on the bitmap's centre in screen
	    // coordinates, so the image spins in place.
	    matrix.postRotate(rotation, x + width / 2, y + height / 2);
	    canvas.drawBitmap(bitmap, matrix, paint);
	}

}

/*
 * Draws a bitmap centred on a point that, after start(), fades in and then out while spinning, one
 * step per draw() call, and goes idle when alpha is back to 0.
 */
package com.belleria.war2victory.layout.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class FadeRotateSprite {

	private final int x, y, width, height;
	private Bitmap bitmap;
	private Paint paint;
	private Matrix matrix;
	private float rotation;
	private int alpha;
	private boolean fadingIn = true;
	private boolean active = false;

	public FadeRotateSprite(int x, int y, Bitmap bitmap, Paint paint) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// Stores the top-left corner so the bitmap is centred on the given point, e.g. centre 100
		// and width 40 give 80.
		this.x = x - width / 2;
		this.y = y - height / 2;
		this.bitmap = bitmap;
		this.paint = paint;
		matrix = new Matrix();
		alpha = 0;
		fadingIn = false;
	}

	public void draw(Canvas canvas) {
		if (active) {
			if (fadingIn) {
				// Alpha rises 20 a frame and clamps to 255 after 13 frames, then falls 20 a frame
				// and clamps to 0 after 13 more.
				alpha += 20;
				if (alpha >= 255) {
					alpha = 255;
					fadingIn = false;
				}
			} else {
				alpha -= 20;
				if (alpha <= 0) {
					alpha = 0;
					active = false;
				}
			}

			rotation += 10.0F;
			if (rotation >= 360.0F) {
				rotation -= 360.0F;
			}

			paint.setAlpha(alpha);
			matrix.reset();
			matrix.postTranslate(x, y);
			matrix.postRotate(rotation, x + width / 2, y + height / 2);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	public void start() {
		if (!active) {
			alpha = 0;
			fadingIn = true;
			active = true;
		}
	}

}

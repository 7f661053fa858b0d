package com.belleria.framework.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * Bitmap scaling helpers.
 */
public class BitmapUtil {

	/**
	 * Scales by the given factors.
	 */
	public static Bitmap scale(Bitmap bitmap, float scaleX, float scaleY) {
		final Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales to the given size.
	 */
	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return resize(bitmap, width, height);
	}

	/**
	 * Draws the bitmap stretched over the rectangle.
	 */
	public static void drawFramed(Canvas canvas, Bitmap bitmap, Rect rect) {
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, null, rect, null);
		}
	}
}

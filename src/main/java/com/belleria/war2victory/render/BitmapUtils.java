/*
 * Bitmap helpers: one shared BitmapFactory.Options built on first use, a recycle guarded by
 * isUsable, and drawableToBitmap, which renders a drawable into a new ARGB bitmap.
 */
package com.belleria.war2victory.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

final public class BitmapUtils {
	private static BitmapFactory.Options decodeOptions = null;

	private static int floorToInt(float value) {
		return (int) Math.floor(value);
	}

	public static BitmapFactory.Options getDecodeOptions(boolean resize) {
		// Every call returns this same instance and overwrites its inSampleSize, so a holder sees
		// whatever the latest call set.
		if (decodeOptions == null) {
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			decodeOptions.inPurgeable = true;
			decodeOptions.inInputShareable = true;
			try {
				// set only where the platform exposes this field
				Field nativeAllocField = BitmapFactory.Options.class
						.getField("inNativeAlloc");
				nativeAllocField.setBoolean(decodeOptions, true);
			} catch (Exception e) {
				// ignore
			}
		}
		if (resize) {
			// The scale is floored: 2.7 gives an inSampleSize of 2, and anything below 1 gives 0,
			// which the decoder treats like 1.
			decodeOptions.inSampleSize = floorToInt(ScreenSize.getScale());
		} else {
			decodeOptions.inSampleSize = 1;
		}
		return decodeOptions;
	}

	public static void recycle(Bitmap bitmap) {
		if(isUsable(bitmap)) {
			bitmap.recycle();
		}
	}

	public static boolean isUsable(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}	

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A drawable with no intrinsic size reports -1; max with 1 keeps the bitmap at least 1x1.
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}

/*
 * Shows bitmaps delivered by the image loader's callback; the bitmap is set through post, so
 * setImageBitmap runs on the view's UI thread whatever thread delivered the callback.
 */
package com.belleria.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belleria.war2victory.data.ImageLoader;

/**
 * Image view that shows the bitmap once the image loader has fetched it.
 */
public class CallBackImageView extends ImageView implements ImageLoader.ImageCallback {

	public CallBackImageView(Context context) {
		super(context);
	}

	public CallBackImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void imageLoaded(final Bitmap image, String cacheKey) {
		// A null image is ignored, and the view keeps the picture it already has.
		if (image != null) {
			post(new Runnable() {
				@Override
				public void run() {
					setImageBitmap(image);
				}
			});
		}
	}
}

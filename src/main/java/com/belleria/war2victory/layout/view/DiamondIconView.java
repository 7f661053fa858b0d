/*
 * Animated gem icon: a glint bitmap sweeps right to left across the view, and as it passes three
 * quarters and then one quarter of the width it starts the two star sprites placed at those
 * points. onSizeChanged loads the bitmaps once, scales the glint to the view height and rebuilds
 * the stars. onDraw schedules a redraw every 30 ms and draws nothing until width is set.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.framework.graphics.BitmapUtil;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;

public class DiamondIconView extends View {

	private Bitmap glintBitmap, starBitmap;

	private FadeRotateSprite[] stars;

	private Paint paint;

	private int width, glintX;

	public DiamondIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DiamondIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiamondIconView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Reset first, so a size change in edit mode leaves the view blank; width > 0 is the
		// readiness check that onDraw relies on.
		width = 0;
		super.onSizeChanged(w, h, oldw, oldh);
		if (!isInEditMode()) {
			if (starBitmap == null) {
				starBitmap = ImageLoader.loadResource(R.drawable.reward_anim_star);
			}

			if (glintBitmap == null) {
				glintBitmap = ImageLoader.loadResource(R.drawable.resbar_gem_light);
			}

			// Only the height follows h. On later size changes the already scaled bitmap is scaled
			// again, keeping its width.
			glintBitmap = BitmapUtil.scaleBitmap(glintBitmap, glintBitmap.getWidth(), h);

			paint = new Paint();
			paint.setAntiAlias(true);

			stars = new FadeRotateSprite[2];
			stars[0] = new FadeRotateSprite(h / 4, h / 4, starBitmap, paint);
			// h / 4 * 3 divides first in integers: for h = 50 the stars sit at 12 and 36.
			stars[1] = new FadeRotateSprite(h / 4 * 3, h / 4 * 3, starBitmap, paint);

			width = w;
			glintX = width;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (width > 0) {
			stars[0].draw(canvas);
			stars[1].draw(canvas);

			// Once the glint is fully past the left edge it restarts 1600 px to the right of the
			// view. At 20 px per 30 ms frame, that is 80 frames, or about 2.4 s, before it
			// reappears.
			if (glintX < 0 - glintBitmap.getWidth()) {
				glintX = width + 1600;
			} else {
				if (glintX <= width) {
					paint.setAlpha(0xFF);
					canvas.drawBitmap(glintBitmap, glintX, 0, paint);
				}

				if (glintX < width / 4 * 3) {
					stars[1].start();
				}
				if (glintX < width / 4) {
					stars[0].start();
				}

				glintX -= 20;
			}
		}
		// Requested on every draw, including before sizing, so the animation keeps ticking
		// whenever onDraw runs.
		postInvalidateDelayed(30);
	}
}

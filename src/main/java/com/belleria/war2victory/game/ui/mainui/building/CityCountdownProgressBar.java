/*
 * Draws a horizontal countdown bar whose width is shownTime divided by endTime, times the view
 * width. setStyle picks the fill and shine bitmaps, and setProgress sets the target. onDraw moves
 * shownTime toward targetTime by step every 20 ms, posting invalidateTask until the target is
 * reached. When a large jump ends, a shine overlay fades in to full alpha and back out, and then
 * stops.
 */
package com.belleria.war2victory.game.ui.mainui.building;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;

public class CityCountdownProgressBar extends View {
	private int alpha;
	private Bitmap currentBitmap;
	private long endTime;
	private Bitmap pinkBitmap;
	private boolean fadingIn;
	private int style = -1;
	private Bitmap yellowBitmap;
	private Bitmap grayBitmap;

	//开启加速模式
	private boolean speedUp;

	//闪烁动画
	private Bitmap shineBitmap;
	/**
	 * The value currently drawn; it trails targetTime during an animated catch-up.
	 */
	private long shownTime;
	//显示倒计时的区域
	private Rect srcRect;
	private Rect dstRect;
	private Paint paint;
	/**
	 * Set when a sped-up catch-up finishes; cleared by fadeOut once alpha drops back to 0.
	 */
	private boolean flashing;
	/**
	 * Amount added to shownTime per frame; set to a tenth of the gap when speedUp starts.
	 */
	private int step;
	private long targetTime;
	private Handler handler;

	private Runnable invalidateTask = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

	public CityCountdownProgressBar(Context context) {
		super(context);
		targetTime = -1;
		srcRect = new Rect();
		dstRect = new Rect();
		step = 200;
		speedUp = false;
		alpha = 0;
		fadingIn = false;
		flashing = false;
		handler = new Handler();
		paint = new Paint();
	}

	public CityCountdownProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		targetTime = -1;
		srcRect = new Rect();
		dstRect = new Rect();
		step = 200;
		speedUp = false;
		alpha = 0;
		fadingIn = false;
		flashing = false;
		handler = new Handler();
		paint = new Paint();
	}

	public CityCountdownProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		targetTime = -1;
		srcRect = new Rect();
		dstRect = new Rect();
		step = 200;
		speedUp = false;
		alpha = 0;
		fadingIn = false;
		flashing = false;
		handler = new Handler();
		paint = new Paint();
	}

	private void updateBounds() {
		//更新横向进度条当前的length
		if (endTime <= 0) {
			dstRect.right = 0;
		}
		dstRect.bottom = getHeight();
	}

	/**
	 * Adds 30 per frame. From 0 it takes nine calls to reach the 255 cap; fadingIn then becomes
	 * true, which makes drawShine fade out next.
	 */
	public void fadeIn() {
		alpha += 30;
		if (alpha > 255) {
			alpha = 255;
			fadingIn = true;
		}
	}

	/**
	 * Bitmaps for styles 0, 1 and 3 are loaded once and reused; the shine bitmap is reloaded on
	 * every style change. Any other style value is recorded without changing bitmaps, so onDraw
	 * keeps the last bitmap or draws nothing if none was set.
	 */
	public void setStyle(int style) {
		if (this.style != style) {
			//根据style更新相应的Bitmap
			switch (style) {
			case 0:
				if (pinkBitmap == null) {
					pinkBitmap = ImageLoader.loadResource(R.drawable.building_progress_pink);
				}
				shineBitmap = ImageLoader.loadResource(R.drawable.building_progress_pink_shine);
				srcRect.set(0, 0, pinkBitmap.getWidth(), pinkBitmap.getHeight());
				currentBitmap = pinkBitmap;
				break;
			case 1:
				if (yellowBitmap == null) {
					yellowBitmap = ImageLoader.loadResource(R.drawable.building_progress_yellow);
				}
				shineBitmap = ImageLoader.loadResource(R.drawable.building_progress_yellow_shine);
				srcRect.set(0, 0, yellowBitmap.getWidth(), yellowBitmap.getHeight());
				currentBitmap = yellowBitmap;
				break;
			case 3:
				if (grayBitmap == null) {
					grayBitmap = ImageLoader.loadResource(R.drawable.building_progress_gray);
				}
				shineBitmap = ImageLoader.loadResource(R.drawable.building_progress_gray_shine);
				srcRect.set(0, 0, grayBitmap.getWidth(), grayBitmap.getHeight());
				currentBitmap = grayBitmap;
				break;
			default:
				break;
			}
			this.style = style;
			invalidate();
		}
	}

	/**
	 * Calls with endTime 0 or less are ignored.
	 */
	public void setProgress(long time, long endTime) {
		if (endTime > 0) {
			targetTime = endTime - time;
			// Animates only when a bar is already showing and the target is more than a minute
			// ahead of what is drawn. For example, endTime 600000, time 300000 and shownTime
			// 100000 give targetTime 300000 and a gap of 200000, so step becomes 20000 and the bar
			// catches up in ten frames. Smaller gaps jump straight to the target.
			if (this.endTime > 0 && targetTime - shownTime > 60000L) {
				speedUp = true;
				step = (int) ((targetTime - shownTime) / 10);
				step = (step > 100 ? step : 100);
			} else {
				shownTime = targetTime;
			}
			this.endTime = endTime;
			updateBounds();
			invalidate();
		}
	}

	/**
	 * fadingIn being true means alpha has reached 255, so this frame fades out; otherwise it fades
	 * in.
	 */
	public void drawShine(Canvas canvas) {
		if (fadingIn) {
			fadeOut();
		} else {
			fadeIn();
		}
		paint.setAlpha(alpha);
		canvas.drawBitmap(shineBitmap, srcRect, dstRect, paint);
	}

	/**
	 * Subtracts 30 per frame. From 255 it takes nine calls to pass 0; alpha is then clamped to 0
	 * and both fadingIn and flashing are cleared, which ends the shine.
	 */
	public void fadeOut() {
		alpha -= 30;
		if (alpha < 0) {
			alpha = 0;
			fadingIn = false;
			flashing = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (style >= 0 && currentBitmap != null) {
			//更新当前进度条现示长度
			if (endTime != 0) {
				// For example, a 300 px wide view with shownTime 150000 and endTime 600000 gives a
				// right edge of 75. The product is computed as a long before the division.
				dstRect.right = (int) (getWidth() * shownTime / endTime); 
			}
			//开启加速模式时进度条移动过程
			if (shownTime < targetTime) {
				shownTime += step;
				if (shownTime > targetTime) {
					shownTime = targetTime;
				}
				handler.postDelayed(invalidateTask, 20);
			}
			//进度条移动完毕即被激活
			if (speedUp && shownTime >= targetTime) {
				speedUp = false;
				flashing = true;
			}
			//绘制进度条填充
			canvas.drawBitmap(currentBitmap, srcRect, dstRect, null);
			//当被激活时绘制闪光
			if (flashing) {
				drawShine(canvas);
				handler.postDelayed(invalidateTask, 20);
			}
		}
	}
}

/*
 * Draws a timed progress bar beside an icon, with the remaining time as text, and reports
 * completion to a listener. start() picks the bar and icon for the progress kind and stores the
 * times. draw() is called every frame: it recomputes progress from those times, advances an
 * optional speed-up animation and its closing flash, and calls the listener once the bar is full.
 * The background bitmaps are static, so all instances share them.
 */
package com.belleria.war2victory.game.battle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;

public class BuildingProgressBar
{

	/**
	 * In Speedup the bar moves toward the real progress in fixed steps. The two finished states
	 * fade a highlight in and then out before returning to Normal.
	 */
	public enum SpeedState
	{

		Normal, Speedup, SpeedupFinished1, SpeedupFinished2
	}

	public enum ProgressType
	{

		Hide, Building, Destroying, FactroyCreating, TechCreating
	}

	public static interface ProgressListener
	{

		void onFinished();
	}

	private static Bitmap bgBitmap;

	private static Bitmap textBgBitmap;

	private static Bitmap barBgBitmap;

	private static Bitmap speedBar1Bitmap;

	private static Bitmap speedBar2Bitmap;

	private ProgressType type = ProgressType.Hide;

	private ProgressListener listener;

	private long totalTime;

	private long remainingTime;

	private Bitmap iconBitmap;

	private Bitmap barBitmap;

	private Resources resources = GameActivity.instance.getResources();

	/**
	 * This is the value the bar draws. It equals the real progress in Normal state and lags behind
	 * it during Speedup.
	 */
	private long progress = 0;

	private long speedStep;

	private long speedTarget;

	private SpeedState speedState = SpeedState.Normal;

	private int flashAlpha = 0;

	private Paint paint;

	private int offsetX;

	private int offsetY;

	public BuildingProgressBar()
	{
		// The static bitmaps are reassigned on each construction, so all instances share the
		// latest load.
		bgBitmap = ImageLoader.loadImage("building_progress_icon_bg", ImageType.building);
		textBgBitmap = ImageLoader.loadImage("building_progress_text_bg", ImageType.building);
		barBgBitmap = ImageLoader.loadImage("building_progress_bg", ImageType.building);
		speedBar1Bitmap = ImageLoader.loadImage("building_progress_speed1", ImageType.building);
		speedBar2Bitmap = ImageLoader.loadImage("building_progress_speed2", ImageType.building);
		int textSize = 14;
		// Text size follows the screen size level: 1 or 2 gives 20, 3 gives 16, and anything else
		// gives 14.
		if (ScreenSize.sizeLevel == 1 || ScreenSize.sizeLevel == 2)
		{
			textSize = 20;
		} else if (ScreenSize.sizeLevel == 3)
		{
			textSize = 16;
		} else
		{
			textSize = 14;
		}
		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		offsetX = bgBitmap.getWidth() * 7 / 10;
		offsetY = bgBitmap.getHeight() * 7 / 10;
	}

	public int getWidth()
	{
		return bgBitmap.getWidth() + barBgBitmap.getWidth();
	}

	/**
	 * If a speed-up is already running, progress first jumps to its target so the new one stacks
	 * on top. A step of ms/20 makes the bar cover ms in about 20 draws; for example, 60000 ms
	 * moves 3000 per draw. draw still caps progress at the real value.
	 */
	public void startSpeedup(long ms)
	{
		if (speedState == SpeedState.Speedup)
		{
			progress = speedTarget;
		}
		speedState = SpeedState.Speedup;
		speedTarget = progress + ms;
		speedStep = ms / 20;

	}

	public void draw(Canvas canvas, int x, int y)
	{
		if (type != ProgressType.Hide)
		{
			// The icon background is centred on (x, y). The bar sits to its right, lowered by half
			// the background width plus 3.
			x -= bgBitmap.getWidth() / 2;
			y -= bgBitmap.getHeight() / 2;
			canvas.drawBitmap(bgBitmap, x, y, paint);
			if (iconBitmap != null)
			{
				Rect src = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
				Rect dst = new Rect(x, y, x + bgBitmap.getWidth(), y + bgBitmap.getHeight());
				canvas.drawBitmap(iconBitmap, src, dst, paint);
			}

			x += bgBitmap.getWidth();
			y += bgBitmap.getWidth() / 2 + 3;
			canvas.drawBitmap(barBgBitmap, x, y, paint);
			long localProgress = totalTime - remainingTime;
			// Less than one second left counts as done, so the bar fills completely.
			if (remainingTime < 1000)
			{
				localProgress = totalTime;
			}

			if (speedState == SpeedState.Normal)
			{
				progress = localProgress;
			} else if (speedState == SpeedState.Speedup)
			{
				progress += speedStep;
				if (progress >= localProgress)
				{
					progress = localProgress;
					speedStep = 0;
					speedState = SpeedState.SpeedupFinished1;
				}
			}

			int progressWidth = 1;
			if (totalTime != 0)
			{
				// Scales progress to pixels: for example, 150000 of 600000 on a 200-pixel bar
				// gives 50. With totalTime 0 the width stays 1.
				progressWidth = (int) (progress * barBitmap.getWidth() / totalTime);
			}
			Rect src = new Rect(0, 0, progressWidth, barBitmap.getHeight());
			Rect dst = new Rect(x, y, x + progressWidth, y + barBitmap.getHeight());
			canvas.drawBitmap(barBitmap, src, dst, paint);
			if (speedState == SpeedState.Speedup)
			{
				src = new Rect(0, 0, progressWidth, speedBar1Bitmap.getHeight());
				dst = new Rect(x, y, x + progressWidth, y + speedBar1Bitmap.getHeight());
				canvas.drawBitmap(speedBar1Bitmap, src, dst, paint);
			}

			if (speedState == SpeedState.SpeedupFinished1)
			{
				// Alpha rises by 30 per draw, so after nine draws it passes 255, is clamped, and
				// the fade-out state begins.
				flashAlpha += 30;
				if (flashAlpha > 255)
				{
					flashAlpha = 255;
					speedState = SpeedState.SpeedupFinished2;
				}
				paint.setAlpha(flashAlpha);
				src = new Rect(0, 0, progressWidth, speedBar2Bitmap.getHeight());
				dst = new Rect(x, y, x + progressWidth, y + speedBar2Bitmap.getHeight());
				canvas.drawBitmap(speedBar2Bitmap, src, dst, paint);
				// Full alpha is restored because the same paint also draws the text and the other
				// bitmaps.
				paint.setAlpha(255);
			}

			if (speedState == SpeedState.SpeedupFinished2)
			{
				flashAlpha -= 30;
				if (flashAlpha < 0)
				{
					flashAlpha = 0;
					speedState = SpeedState.Normal;
				}
				paint.setAlpha(flashAlpha);
				src = new Rect(0, 0, progressWidth, speedBar2Bitmap.getHeight());
				dst = new Rect(x, y, x + progressWidth, y + speedBar2Bitmap.getHeight());
				canvas.drawBitmap(speedBar2Bitmap, src, dst, paint);
				paint.setAlpha(255);
			}

			y -= textBgBitmap.getHeight() + 2;
			canvas.drawBitmap(textBgBitmap, x, y, paint);
			y += textBgBitmap.getHeight() / 2 + (int) (paint.getTextSize() / 2) - 1;
			canvas.drawText(UiDrawUtil.formatDuration(remainingTime), x + 5, y, paint);
			// The listener waits until any flash has ended. After that it is called on every draw
			// while progress equals totalTime.
			if (progress == totalTime && speedState == SpeedState.Normal)
			{
				if (listener != null)
				{
					listener.onFinished();
				}
			}
		}
	}

	public void setListener(ProgressListener listener)
	{
		this.listener = listener;
	}

	/**
	 * The times are updated on every call, but the bar and icon bitmaps load only when the type
	 * changes. An empty pictureName keeps the previous icon, and any type other than the four
	 * progress kinds hides the bar.
	 */
	public void start(ProgressType type, long remainingTime, long totalTime, String pictureName)
	{
		this.remainingTime = remainingTime;
		this.totalTime = totalTime;
		if (this.type != type)
		{
			if (type == ProgressType.Building)
			{
				barBitmap = ImageLoader.loadImage("building_progress_constust", ImageType.building);
				iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.building_progress_constust_icon);
				this.type = type;
			} else if (type == ProgressType.Destroying)
			{
				barBitmap = ImageLoader.loadImage("building_progress_destory", ImageType.building);
				iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.building_progress_destory_icon);
				this.type = type;
			} else if (type == ProgressType.FactroyCreating)
			{
				barBitmap = ImageLoader.loadImage("building_progress_factory", ImageType.building);
				if (!"".equals(pictureName))
				{
					iconBitmap = ImageLoader.loadImage(pictureName, ImageType.uiarmy);
				}
				this.type = type;
			} else if (type == ProgressType.TechCreating)
			{
				barBitmap = ImageLoader.loadImage("building_progress_tech", ImageType.building);
				if (!"".equals(pictureName))
				{
					iconBitmap = ImageLoader.loadImage(pictureName, ImageType.uitech);
				}
				this.type = type;
			} else
			{
				this.type = ProgressType.Hide;
			}
		}
	}

	public int getHeight()
	{
		return bgBitmap.getHeight();
	}
}

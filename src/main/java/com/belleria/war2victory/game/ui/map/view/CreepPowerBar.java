/*
 * Progress bar view that draws a background nine-patch and a fill nine-patch over the ImageView
 * content; setPercent sizes both rectangles and onDraw paints them.
 */
package com.belleria.war2victory.game.ui.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;

/**
 * 显示一个九Patch进度条
 */
public class CreepPowerBar extends ImageView {
	/** 最大值 */
	private final int maxPercent = 100;
	/** 进度条背景 */
	public NinePatch bg;
	public Bitmap bgBmp;
	/** 进度条进度 */
	public NinePatch src;
	public Bitmap srcBmp;
	/** 背景矩形 */
	public Rect bgRect = new Rect();
	/** 进度矩形 */
	public Rect srcRect = new Rect();

	public CreepPowerBar(Context context) {
		super(context);
		initImg();
	}

	public CreepPowerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImg();
	}

	public CreepPowerBar(Context context, AttributeSet atts, int defStyle) {
		super(context, atts, defStyle);
		initImg();
	}

	/**
	 * 初始化图片资源
	 */
	public void initImg() {
		// The null checks make repeated calls reuse the bitmaps already loaded.
		if (bg == null) {
			bgBmp = ImageLoader.loadResource(R.drawable.hp_bg);
			bg = new NinePatch(bgBmp, bgBmp.getNinePatchChunk(), null);
		}
		if (src == null) {
			srcBmp = ImageLoader.loadResource(R.drawable.hp_pro);
			src = new NinePatch(srcBmp, srcBmp.getNinePatchChunk(), null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layout editor previews draw only the ImageView content.
		if (isInEditMode() == false) {
			bg.draw(canvas, bgRect);
			src.draw(canvas, srcRect);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	/**
	 * 设置进度
	 * 
	 * @param width
	 *            进度条宽度
	 * @param percent
	 *            进度条百分比
	 */
	public void setPercent(int width, int percent) {
		bgRect.set(0, 0, width, bg.getHeight());
		// Integer math multiplies before dividing, so width 200 and percent 45 give a fill 90
		// wide. Both bars take the background's height, and a percent above 100 makes the fill
		// wider than the background.
		srcRect.set(0, 0, width * percent / maxPercent, bg.getHeight());
	}
}

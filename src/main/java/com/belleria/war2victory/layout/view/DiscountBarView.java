/*
 * Progress bar for a discount event: a background strip spans the full width, a fill strip covers
 * current / total of it, and segment markers sit at positions given in the same units as total.
 * onSizeChanged loads the two bitmaps, derives the bar height from the background plus padding and
 * border, and precomputes the source and destination rectangles. onDraw reuses those rectangles,
 * so the fill reflects current and total as they were at the last size change.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;

/**
 * 特价活动的进度栏
 */
public class DiscountBarView extends View {

    private Bitmap backgroundBitmap;
    private Bitmap fillBitmap;
    private Bitmap segmentBitmap;
    private int verticalPadding = 14;
    private int borderThickness = 3;
    private final Paint paint = new Paint();
    private Rect backgroundSrc, backgroundDst, fillSrc, fillDst;

    private int current, total;
    private int[] segments = new int[0];
    private int width, height;

    public DiscountBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DiscountBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscountBarView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (backgroundBitmap == null) {
            backgroundBitmap = ImageLoader.loadResource(R.drawable.game_progress_bg);
        }
        if (fillBitmap == null) {
            fillBitmap = ImageLoader.loadResource(R.drawable.game_progress_green);
        }
        width = w;
        // Bar height is the background height plus 2 × 14 padding plus 2 × 3 border; a 20 px
        // bitmap gives 54.
        height = backgroundBitmap.getHeight() + verticalPadding * 2 + borderThickness * 2;

        // Centres the strip vertically: with height 54 and a 20 px bitmap, top is 34 × 0.5 = 17.
        int top = (int) ((height - backgroundBitmap.getHeight()) * 0.5);
        backgroundSrc = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        backgroundDst = new Rect(0, top, width, backgroundBitmap.getHeight() + top);

        int fillWidth = 0;
        // No fill rectangles are built unless both total and current are above zero, and onDraw
        // checks the same condition. Multiplying before dividing keeps precision: width 300,
        // current 2 and total 5 give 300 × 2 / 5 = 120, whereas 2 / 5 first would give 0.
        if (total > 0 && current > 0) {
            fillWidth = width * current / total;
            top = (int) ((height - fillBitmap.getHeight()) * 0.5);
            fillSrc = new Rect(0, 0, fillBitmap.getWidth(), fillBitmap.getHeight());
            fillDst = new Rect(0, top, fillWidth, fillBitmap.getHeight() + top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width > 0) {
            canvas.drawBitmap(backgroundBitmap, backgroundSrc, backgroundDst, paint);

            if (total > 0 && current > 0) {
                canvas.drawBitmap(fillBitmap, fillSrc, fillDst, paint);
            }

            for (int i = 0; i < segments.length; i++) {
                // Markers use the same scale as the fill: segment 4 of total 5 on width 300 lands
                // at 240, drawn at the fill's top.
                int left = segments[i] * width / total;
                canvas.drawBitmap(segmentBitmap, left, fillDst.top, paint);
            }
        }
    }
}

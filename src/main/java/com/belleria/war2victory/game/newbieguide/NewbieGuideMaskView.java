/*
 * Dims the whole screen with a translucent dark mask and leaves one rectangle unpainted, so the
 * highlighted area stays visible.
 */
package com.belleria.war2victory.game.newbieguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import com.belleria.war2victory.render.ScreenSize;

public class NewbieGuideMaskView extends AbsoluteLayout {

    /**
     * ARGB color: black with alpha 0xb2, roughly 70 percent opaque.
     */
    private int maskColor = 0xb2000000;
    private boolean maskShown = false;

    private Path holePath = new Path();
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint paint = new Paint();

    private float clipLeft;
    private float clipTop;
    private float clipRight;
    private float clipBottom;

    public NewbieGuideMaskView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Layout containers skip onDraw by default; this call makes the mask paint.
        this.setWillNotDraw(false);
    }

    public NewbieGuideMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        this.setWillNotDraw(false);
    }

    public NewbieGuideMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        this.setWillNotDraw(false);
    }

    /**
     * Only stores the hole and does not invalidate. The change appears on the next redraw, such as
     * the one setMaskShown requests.
     */
    public void setHoleRect(float left, float top, float right, float bottom) {
        clipLeft = left;
        clipTop = top;
        clipRight = right;
        clipBottom = bottom;
    }

    public void setMaskShown(boolean shown) {
        maskShown = shown;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (maskShown == true) {
            paint.setColor(maskColor);
            // Four bands surround the hole. Strips above and below it run the full screen width,
            // and side strips fill the space between its top and bottom. The bands use ScreenSize
            // rather than the view's own size.
            canvas.drawRect(0, 0, ScreenSize.width, clipTop, paint);
            canvas.drawRect(0, clipTop, clipLeft, clipBottom, paint);
            canvas.drawRect(0, clipBottom, ScreenSize.width, ScreenSize.height, paint);
            canvas.drawRect(clipRight, clipTop, ScreenSize.width, clipBottom, paint);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }
}

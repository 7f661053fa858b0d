/*
 * Draws a horizontal row of page-indicator dots centered in the view, using a second bitmap for
 * the dot at currentIndex. setCount and setCurrentIndex only store a value and invalidate, so draw
 * recomputes the layout from the current view size each time.
 */
package com.belleria.war2victory.game.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.render.BitmapUtils;

public class IndicationDotList extends View
{
    /**
     * Static, so every instance uses the normal-dot size of the most recently constructed one, and
     * both bitmaps are placed on that grid.
     */
    private static int dotWidth = 0;
    private static int dotHeight = 0;

    private int count = 0;
    private int spacing = 16;
    private int currentIndex = 0;

    private Bitmap normalDot;
    private Bitmap currentDot;

    public IndicationDotList(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        normalDot = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.horizonal_view_dot));
        currentDot = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.horizonal_view_dot_cur));

        dotWidth = normalDot.getWidth();
        dotHeight = normalDot.getHeight();
    }

    public void setCount(int count)
    {
        this.count = count;

        invalidate();
    }

    public void setCurrentIndex(int value)
    {
        currentIndex = value;

        invalidate();
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Centers the row: with width 200, count 3, dotWidth 20 and spacing 16, (200 - 60 - 32) /
        // 2 = 54, giving dots at x 54, 90 and 126.
        int startx = (getWidth() - count * dotWidth - (count - 1) * spacing) / 2;
        // This is the bitmap's top, which puts each dot's center 10 px above the bottom edge.
        int starty = getHeight() - 10 - dotHeight / 2;

        Paint paint = new Paint();

        for (int i = 0; i < count; i++)
        {
            // An index outside 0..count-1 highlights no dot.
            if (i == currentIndex)
            {
                canvas.drawBitmap(currentDot, startx + i * dotWidth + i * spacing, starty, paint);
            }
            else
            {
                canvas.drawBitmap(normalDot, startx + i * dotWidth + i * spacing, starty, paint);
            }
        }
    }
}

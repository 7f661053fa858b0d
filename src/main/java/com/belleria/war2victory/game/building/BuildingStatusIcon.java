/*
 * Draws one of three status overlays for a building at a set position. In state 0, tick fills a
 * bar in tenths and then switches to a countdown (state 1), which shows the creep bitmap with
 * timeLeft as text. Whenever draw finds timeLeft below zero, it switches to a finished icon (state
 * 2) that tick makes bob. Each bitmap is loaded on the first draw that needs it and kept, and
 * nothing animates unless tick is called.
 */
package com.belleria.war2victory.game.building;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.render.UiDrawUtil;

public class BuildingStatusIcon
{
    private Bitmap timerBitmap;
    private Bitmap nuclearBitmap0;
    private Bitmap nuclearBitmap1;
    private Bitmap creepBitmap;
    /**
     * -1, the initial value, draws nothing; 0, 1 and 2 select the bar, the countdown and the
     * finished icon in both draw and tick.
     */
    private int state;
    public long timeLeft;
    private int frameTicks;
    private int frameIndex;
    private int offsetY;
    private int progress;
    private int posX;
    private int posY;
    public Paint paint;

    public BuildingStatusIcon()
    {
        this.state = -1;
        this.timeLeft = 0L;
        this.frameTicks = 0;
        this.frameIndex = 0;
        this.offsetY = 0;
        this.progress = 0;
        this.posX = 0;
        this.posY = 0;
        this.paint = new Paint();
        // Used only for the countdown text; bitmaps are drawn with the paint handed to draw.
        this.paint.setColor(-2949375);
        this.paint.setFakeBoldText(true);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(20.0F);
    }

    // Bobs the finished-timer icon up and down over a ten-frame cycle.
    private void advanceFrame()
    {
        // Resetting to 0 at 200 drops the remainder, so the frame steps on every seventh call (7 ×
        // 30 = 210) and a full ten-frame cycle takes 70 calls.
        this.frameTicks += 30;

        if (this.frameTicks >= 200)
        {
            this.frameTicks = 0;
            this.frameIndex += 1;

            if (this.frameIndex >= 10)
            {
                this.frameIndex = 0;
            }

            // Frames 0 to 9 map to offsets 0, 2, 4, 6, 8, 9, 8, 6, 4, 2; the offset is added to y,
            // so the icon sinks up to 9 px and comes back.
            switch (this.frameIndex)
            {
                case 0:
                    this.offsetY = 0;
                    break;

                case 1:
                case 9:
                    this.offsetY = 2;
                    break;

                case 2:
                case 8:
                    this.offsetY = 4;
                    break;

                case 3:
                case 7:
                    this.offsetY = 6;
                    break;

                case 4:
                case 6:
                    this.offsetY = 8;
                    break;

                case 5:
                    this.offsetY = 9;
                    break;
            }
        }
    }

    public long getTimeLeft()
    {
        return this.timeLeft;
    }

    public void setState(int state)
    {
        // Only the change from 0 to 1 is refused, which leaves tick to finish the bar; every other
        // change, including 0 to 2, is taken.
        if (this.state != 0 || state != 1)
        {
            this.state = state;
        }
    }

    public void setPosition(int posX, int posY)
    {
        this.posX = posX;
        this.posY = posY;
    }

    public void setTimeLeft(long timeLeft)
    {
        this.timeLeft = timeLeft;
    }

    public void draw(Canvas canvas, Paint paint)
    {
        switch (this.state)
        {
            case 1:
                if (this.creepBitmap == null)
                {
                    this.creepBitmap = ImageLoader.loadResource(R.drawable.creep_mass);
                }

                canvas.drawBitmap(this.creepBitmap, (float)(this.posX - 15), (float)(this.posY + 2), paint);
                // The text baseline sits at posY + 22, 20 px below the top of the creep bitmap
                // drawn at posY + 2.
                canvas.drawText(UiDrawUtil.formatElapsed(this.timeLeft), (float)(this.posX - 1), (float)(this.posY + 2 + 18 + 2), this.paint);
                break;

            case 0:
                if (this.nuclearBitmap0 == null)
                {
                    this.nuclearBitmap0 = ImageLoader.loadResource(R.drawable.nuclear_per_0);
                }

                if (this.nuclearBitmap1 == null)
                {
                    this.nuclearBitmap1 = ImageLoader.loadResource(R.drawable.nuclear_per_1);
                }

                canvas.drawBitmap(this.nuclearBitmap0, (float)(this.posX + 18), (float)(this.posY + 8), paint);
                int width = this.nuclearBitmap1.getWidth();
                int height = this.nuclearBitmap1.getHeight();
                // Multiplying before dividing keeps the tenths exact: a 50 px wide bitmap at
                // progress 3 shows 15 px, and progress 0 gives an empty rect.
                int filledWidth = width * this.progress / 10;
                // Source and destination rects have the same size, so the left part of the filled
                // bitmap is copied unscaled over the base bitmap at the same origin.
                canvas.drawBitmap(this.nuclearBitmap1, new Rect(0, 0, filledWidth, height), new Rect(this.posX + 18, this.posY + 8, this.posX + 18 + filledWidth, this.posY + 8 + height), paint);
                break;

            case 2:
                if (this.timerBitmap == null)
                {
                    this.timerBitmap = ImageLoader.loadResource(R.drawable.timer_over);
                }

                canvas.drawBitmap(this.timerBitmap, (float)(this.posX + 23), (float)(this.posY - 3 + this.offsetY), paint);
                break;
        }

        // Runs after every draw whatever the state, including -1, so a negative timeLeft shows the
        // finished icon from the next frame on.
        this.checkExpired();
    }

    public int getState()
    {
        return this.state;
    }

    public void tick()
    {
        switch (this.state)
        {
            // No break: after the frame step, control falls into the empty case 1 and leaves the
            // switch.
            case 2:
                this.advanceFrame();

            case 1:
            default:
                break;

            case 0:
                this.progress += 1;

                // Progress reaches 10 on the tenth tick and is drawn full; the eleventh tick
                // pushes it to 11, which switches to the countdown with progress cleared.
                if (this.progress > 10)
                {
                    this.state = 1;
                    this.progress = 0;
                }
        }
    }

    public void checkExpired()
    {
        // Strictly less than zero, so a timeLeft of exactly 0 leaves the state alone.
        if (this.timeLeft < 0L)
        {
            this.state = 2;
        }
    }
}

/*
 * One reel of the slot machine: three rows of item icons scroll upward, and when the reel stops
 * the middle row is its result. That result is shown with a box, a short name label and, on bonus
 * reels, animated bonus frames. Sizes, item tables and bitmaps are static and shared by all reels,
 * so they must be filled before any reel is built. draw calls scroll on every frame, so each draw
 * moves the reel by speed pixels and advances the animation counters.
 */
package com.belleria.framework.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import com.belleria.framework.graphics.BitmapUtil;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;

import java.util.Random;

public class SlotReel {
    private final int left;
    private boolean spinning;
    /**
     * Indices into the shared item tables for the three visible rows, one apart and wrapping at
     * reelId.
     */
    private int topIndex;
    private int midIndex;
    private int bottomIndex;
    private final int scrollLimit;
    private final int bottomLimit;
    private final int baseSpeed = 2;
    private int speed;
    /**
     * Rows passed since the spin began; it drives acceleration, braking and the earliest stop.
     */
    private int phase;
    private int offsetY;
    private int targetIndex;
    private int specialFrame;
    private int bonusFrame;
    /**
     * Number of positions the row indices cycle through; a value above itemCount marks a bonus
     * reel that includes the blank entry.
     */
    public int reelId;
    private int frameCounter;
    private final Random random = new Random();
    private final Rect bitmapRect;
    private final Rect labelRect;
    private boolean bonusMode;
    /**
     * NinePatch wrappers reused per bitmap, keyed by the bitmap's hashCode.
     */
    public SparseArray<NinePatch> patchCache;
    public static int itemCount;
    public static int[] itemIds;
    public static String[] itemNames;
    public static int[] itemValues;
    public static Bitmap[] bonusFrames;
    public static Bitmap[] luckyFrames;
    public static Bitmap[] specialBoxFrames;
    public static int cellWidth;
    public static int cellHeight;
    public static int margin;
    public static int iconSize;
    public static int spacing;
    public static int cellPitch;
    public static Bitmap scrollBoard;
    public static Bitmap bonusBoard;
    public static Bitmap normalBox;

    /**
     * Example with cellWidth 40, cellHeight 80, margin 20, iconSize 13, spacing 16 and cellPitch
     * 82: the board spans y -10 to 90 and the label box spans 20 to 76. scrollLimit, the resting
     * offset, is 20 - 13 - 82 = -75.
     */
    public SlotReel(int l) {
        this.left = l;
        this.patchCache = new SparseArray<NinePatch>();
        this.bitmapRect = new Rect();
        this.labelRect = new Rect();
        this.bitmapRect.left = this.left;
        this.bitmapRect.top = -10;
        this.bitmapRect.right = this.bitmapRect.left + SlotReel.cellWidth;
        this.bitmapRect.bottom = this.bitmapRect.top + SlotReel.cellHeight + 20;
        this.labelRect.left = this.left;
        this.labelRect.top = (SlotReel.cellHeight - SlotReel.margin) / 2 - 10;
        this.labelRect.right = this.labelRect.left + SlotReel.cellWidth;
        this.labelRect.bottom = this.labelRect.top + SlotReel.cellWidth + SlotReel.spacing;
        this.topIndex = 0;
        this.midIndex = 1;
        this.bottomIndex = 2;
        this.scrollLimit = this.labelRect.top - SlotReel.iconSize - SlotReel.cellPitch;
        this.offsetY = this.scrollLimit;
        this.bottomLimit = SlotReel.cellHeight - this.speed;
    }

    private void drawNinePatch(Canvas canvas, Bitmap bitmap, Rect rect) {
        NinePatch patch;
        int key = bitmap.hashCode();
        if (this.patchCache.indexOfKey(key) < 0) {
            patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            this.patchCache.put(key, patch);
        } else {
            patch = this.patchCache.get(key);
        }

        patch.draw(canvas, rect);
    }

    /**
     * Id -1 is the blank entry and gets the null_box image. Both paths scale the image to margin
     * by margin and return null when no image comes back.
     */
    private Bitmap loadIcon(int cimeliaId) {
        Bitmap result = null;
        if (cimeliaId != -1) {
            Bitmap icon = ImageLoader.loadImage(cimeliaId,
                    ImageType.cimelia, (ImageLoader.ImageCallback) null);
            if (icon != null) {
                result = BitmapUtil.resize(icon, SlotReel.margin,
                        SlotReel.margin);
            }
        } else {
            Bitmap icon = ImageLoader.loadResource(R.drawable.null_box);
            if (icon != null) {
                result = BitmapUtil.resize(icon, SlotReel.margin,
                        SlotReel.margin);
            }
        }
        return result;
    }

    private void scroll() {
        if (this.spinning) {
            // Once the next step would pass a full row, the offset restarts at 0 and each row
            // moves to the next item, wrapping to 0 at reelId.
            if (this.offsetY - this.speed <= -SlotReel.cellPitch) {
                this.offsetY = 0;
                ++this.topIndex;
                if (this.topIndex >= this.reelId) {
                    this.topIndex = 0;
                }
                ++this.midIndex;
                if (this.midIndex >= this.reelId) {
                    this.midIndex = 0;
                }
                ++this.bottomIndex;
                if (this.bottomIndex >= this.reelId) {
                    this.bottomIndex = 0;
                }
                ++this.phase;
            }
            // Speed up during the first phases, then slow down as the middle row nears the target.
            if (this.phase <= 8) {
                this.speed += 2;
            } else if (this.phase >= 22) {
                // Phases 9 to 21 keep speed constant. remain is the forward distance from the
                // middle row to the target, with wrapping: reelId 10, middle 8 and target 3 give 3
                // + 10 - 8 = 5. Braking applies while that is under reelId / 4 * 3, which is 6
                // here.
                int remain;
                if (this.midIndex <= this.targetIndex) {
                    remain = this.targetIndex - this.midIndex;
                } else {
                    remain = this.targetIndex + this.reelId - this.midIndex;
                }
                if (remain >= 0) {
                    if (remain < this.reelId / 4 * 3) {
                        this.speed -= 2;
                        if (this.speed < 4) {
                            this.speed = 4;
                        }
                    }
                }
            }
            this.offsetY -= this.speed;
            // The reel stops at phase 30 at the earliest, and only with the target in the middle
            // row and the offset at or past the rest position, to which it snaps. A target outside
            // 0 to reelId - 1 never matches, so the reel keeps spinning.
            if (this.phase >= 30) {
                if (this.midIndex == this.targetIndex) {
                    if (this.offsetY <= this.scrollLimit) {
                        this.offsetY = this.scrollLimit;
                        this.phase = 0;
                        this.spinning = false;
                    }
                }
            }
        }
        ++this.frameCounter;
        // The counter wraps so it never overflows; animation frame rates come from its remainders.
        if (this.frameCounter > 100000) {
            this.frameCounter = 0;
        }
    }

    public void setTarget(int idx) {
        this.targetIndex = idx;
    }

    public void draw(Canvas canvas, Paint paint) {
        this.scroll();
        // Rows are cellPitch apart, starting iconSize + 10 below the scroll offset.
        int cellTop = this.offsetY + SlotReel.iconSize + 10;
        int cellLeft = this.left + 10;
        if (this.bonusMode) {
            this.drawNinePatch(canvas, SlotReel.bonusBoard, this.bitmapRect);
        } else {
            this.drawNinePatch(canvas, SlotReel.scrollBoard, this.bitmapRect);
        }
        if (!this.spinning) {
            // Middle items worth 500 or less get the animated special box, which steps a frame
            // every second draw; other items get the plain box.
            if (SlotReel.itemValues[this.midIndex] <= 500) {
                canvas.drawBitmap(SlotReel.specialBoxFrames[this.specialFrame], null, this.labelRect, null);
                if (this.frameCounter % 2 == 0) {
                    ++this.specialFrame;
                    if (this.specialFrame >= SlotReel.specialBoxFrames.length) {
                        this.specialFrame = 0;
                    }
                }
            } else {
                this.drawNinePatch(canvas, SlotReel.normalBox, this.labelRect);
            }
            // Only bonus reels that are not aimed at the blank entry show the bonus and lucky
            // frames above and below the label, switching frames every fifth draw.
            if (this.reelId > SlotReel.itemCount && this.targetIndex != this.reelId - 1) {
                canvas.drawBitmap(SlotReel.bonusFrames[this.bonusFrame], this.left, this.labelRect.top - SlotReel.iconSize, null);
                canvas.drawBitmap(SlotReel.luckyFrames[this.bonusFrame], this.left, this.labelRect.bottom, null);
                if (this.frameCounter % 5 == 0) {
                    ++this.bonusFrame;
                    if (this.bonusFrame >= SlotReel.bonusFrames.length) {
                        this.bonusFrame = 0;
                    }
                }
            }
        }
        Bitmap icon = this.loadIcon(SlotReel.itemIds[this.topIndex]);
        if (icon != null) {
            canvas.drawBitmap(icon, cellLeft, cellTop, null);
        }
        icon = this.loadIcon(SlotReel.itemIds[this.midIndex]);
        if (icon != null) {
            canvas.drawBitmap(icon, cellLeft, cellTop + SlotReel.cellPitch, null);
        }
        icon = this.loadIcon(SlotReel.itemIds[this.bottomIndex]);
        if (icon != null) {
            canvas.drawBitmap(icon, cellLeft, cellTop + SlotReel.cellPitch * 2, null);
        }
        if (!this.spinning) {
            String label = SlotReel.itemNames[this.midIndex];
            int length = label.length();
            // Names longer than three characters are cut, so "Dragon" becomes "Dra...", and the
            // label is then centred at left + (cellWidth - textWidth) / 2.
            if (length > 3) {
                label = label.substring(0, 3) + "...";
                length = label.length();
            }
            int textWidth = (int) paint.measureText(label, 0, length);
            int textLeft = this.left + (SlotReel.cellWidth - textWidth) / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawText(label, 0, length, textLeft, this.labelRect.bottom - paint.getTextSize() + 3.0f, paint);
        }
    }

    /**
     * phase is not reset here, because scroll resets it to 0 when the reel stops. Passing false
     * halts the reel where it is, without snapping to the rest offset.
     */
    public void startSpin(boolean flag) {
        this.spinning = flag;
        if (flag) {
            this.speed = 4;
            this.specialFrame = 0;
            this.bonusFrame = 0;
        }
    }

    public boolean isSpinning() {
        return this.spinning;
    }

    public void setBonusMode(boolean flag) {
        this.bonusMode = flag;
    }
}

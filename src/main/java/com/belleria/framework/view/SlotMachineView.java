/*
 * Draws a row of SlotReel reels and drives their spin. setData stores the size and item list,
 * sizes the reels, and starts a background load that fills SlotReel's shared tables and bitmaps,
 * then sets initialized. layoutReels builds the normal reels and then the bonus reels once, and
 * aims each reel at its result; those reels read SlotReel's shared sizes and item count, so
 * loading should finish first. After setSpinning(true) and start, a worker thread posts
 * invalidator to the UI thread about every 50 ms. That starts the reels one by one and triggers
 * onDraw, where each reel scrolls and draws itself.
 */
package com.belleria.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.belleria.framework.graphics.BitmapUtil;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.net.treasure.SlotItem;
import com.belleria.war2victory.data.net.treasure.SlotLayout;

import java.util.ArrayList;

public class SlotMachineView extends View implements Runnable, ImageLoader.ImageCallback {
    private int width;
    private int height;
    private Handler handler;
    /**
     * The loop runs only while this is true and thread still names the running thread, so stop
     * ends it without joining.
     */
    private volatile boolean running;
    private volatile Thread thread;
    private final Paint textPaint;
    private ArrayList<SlotItem> items;
    private final ArrayList<SlotReel> reels;
    private boolean layoutDone;
    private int slotCount;
    private int reelSize;
    private int padding;
    private int reelWidth;
    private boolean spinning;
    /**
     * revealedCount, tick and revealDone stagger the reel starts within one spin, and
     * setSpinning(true) resets all three.
     */
    private int revealedCount;
    private int tick;
    private boolean revealDone;
    public boolean initialized;
    private Bitmap banditCover;

    /**
     * Used only as a Runnable posted to the main looper, since invalidate() must run on the UI
     * thread. The spin step runs here too, so reel state is only touched on the UI thread. This
     * Thread is never started.
     */
    private Thread invalidator = new Thread(new Runnable() {
        @Override
        public void run() {
            advanceSpin();
            invalidate();
        }
    });

    public SlotMachineView(Context context) {
        super(context);
        this.reels = new ArrayList<SlotReel>();
        this.handler = new Handler(this.getContext().getMainLooper());
        this.textPaint = new Paint();
        this.textPaint.setTextSize(11.0f);
    }

    /**
     * Runs on the loader thread, so SlotReel's statics are written off the UI thread. Example with
     * height 80 and reelSize 40: iconSize is 13, and cellPitch, the distance between rows, is 13 +
     * 40 + 16 + 13 = 82.
     */
    private void loadResources() {
        SlotReel.cellWidth = this.reelSize;
        SlotReel.cellHeight = this.height;
        SlotReel.margin = this.padding;
        SlotReel.iconSize = SlotReel.cellWidth / 3;
        SlotReel.spacing = 16;
        SlotReel.cellPitch = SlotReel.iconSize + SlotReel.cellWidth + SlotReel.spacing + SlotReel.iconSize;
        SlotReel.itemCount = this.items.size();
        // The tables hold one entry per item plus a trailing blank: id -1 (drawn as an empty box),
        // name " " and value 10000, which is above the 500 limit that selects the animated box.
        SlotReel.itemIds = new int[this.slotCount + 1];
        SlotReel.itemNames = new String[this.slotCount + 1];
        SlotReel.itemValues = new int[this.slotCount + 1];
        for (int i = 0; i < this.slotCount; i++) {
            SlotItem item = this.items.get(i);
            SlotReel.itemIds[i] = item.id;
            SlotReel.itemNames[i] = item.name;
            SlotReel.itemValues[i] = item.value;
        }
        SlotReel.itemIds[this.slotCount] = -1;
        SlotReel.itemNames[this.slotCount] = " ";
        SlotReel.itemValues[this.slotCount] = 10000;
        // Bonus and lucky frames are scaled to reel width by icon height, because they are drawn
        // above and below the label.
        SlotReel.bonusFrames = new Bitmap[2];
        Bitmap bm1 = ImageLoader.loadResource(R.drawable.bonus1);
        SlotReel.bonusFrames[0] = BitmapUtil.resize(bm1, this.reelSize, SlotReel.iconSize);
        Bitmap bm2 = ImageLoader.loadResource(R.drawable.bonus2);
        SlotReel.bonusFrames[1] = BitmapUtil.resize(bm2, this.reelSize, SlotReel.iconSize);
        SlotReel.luckyFrames = new Bitmap[2];
        bm1 = ImageLoader.loadResource(R.drawable.bonus_lucky1);
        SlotReel.luckyFrames[0] = BitmapUtil.resize(bm1, this.reelSize, SlotReel.iconSize);
        bm2 = ImageLoader.loadResource(R.drawable.bonus_lucky2);
        SlotReel.luckyFrames[1] = BitmapUtil.resize(bm2, this.reelSize, SlotReel.iconSize);
        Bitmap bm = ImageLoader.loadResource(R.drawable.scroll_board);
        SlotReel.scrollBoard = bm;
        bm = ImageLoader.loadResource(R.drawable.bouns_board);
        SlotReel.bonusBoard = bm;
        bm = ImageLoader.loadResource(R.drawable.normal_box);
        SlotReel.normalBox = bm;
        SlotReel.specialBoxFrames = new Bitmap[4];
        bm1 = ImageLoader.loadResource(R.drawable.specal_box_animation1);
        SlotReel.specialBoxFrames[0] = bm1;
        bm1 = ImageLoader.loadResource(R.drawable.specal_box_animation2);
        SlotReel.specialBoxFrames[1] = bm1;
        bm1 = ImageLoader.loadResource(R.drawable.specal_box_animation3);
        SlotReel.specialBoxFrames[2] = bm1;
        bm1 = ImageLoader.loadResource(R.drawable.specal_box_animation4);
        SlotReel.specialBoxFrames[3] = bm1;
        bm = ImageLoader.loadResource(R.drawable.onebar_bandit_cover);
        if (bm != null) {
            this.banditCover = BitmapUtil.resize(bm, this.width, this.height);
        }
        this.initialized = true;
    }

    /**
     * Runs on the UI thread through invalidator. Every second tick starts the next reel, so with
     * ticks about 50 ms apart the reels start roughly 100 ms apart. For three reels, ticks 0, 2
     * and 4 start them and tick 6 marks the reveal done.
     */
    private void advanceSpin() {
        if (this.spinning) {
            int n = this.reels.size();
            if (!this.revealDone) {
                // Start one more reel every second tick.
                if (this.tick % 2 == 0) {
                    if (this.revealedCount < n) {
                        SlotReel reel = this.reels.get(this.revealedCount);
                        reel.startSpin(true);
                        this.revealedCount++;
                    } else {
                        this.revealDone = true;
                    }
                }
                this.tick++;
            }
            // The check runs on every step and counts only reels already started; with no reels,
            // spinning ends on the first step.
            boolean allStopped = true;
            for (int i = 0; i < n; i++) {
                if (this.reels.get(i).isSpinning()) {
                    allStopped = false;
                    break;
                }
            }
            if (this.spinning && allStopped) {
                this.spinning = (!allStopped);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipRect(0, 0, this.width, this.height);
        int count = this.reels.size();
        // Each reel's draw also advances its scroll, so the reels move once per draw.
        for (int i = 0; i < count; i++) {
            this.reels.get(i).draw(canvas, this.textPaint);
        }
    }

    public void setData(int w, int h, ArrayList<SlotItem> data) {
        this.width = w;
        this.height = h;
        this.items = data;
        this.slotCount = data.size();
        // Example: h 200 and w 700 give padding 50 and reelSize 70, under the cap of 100. h 400
        // would give 120, which is capped to 100 with padding 80.
        this.padding = h / 4;
        this.reelSize = h / 4 + 20;
        int maxReelSize = w / 7;
        if (this.reelSize > maxReelSize) {
            this.reelSize = maxReelSize;
            this.padding = this.reelSize - 20;
        }
        // Loading runs on another thread, so initialized may still be false when this returns.
        if (!this.initialized) {
            this.loadResourcesAsync();
        }
    }

    public void layoutReels(SlotLayout layout) {
        int n = layout.normalCount + layout.bonusCount;
        int x;
        if (!this.layoutDone) {
            // reelWidth holds the equal gap around the reels, (width - reelSize * n) / (n + 1),
            // and reel i starts at gap * (i + 1) + reelSize * i. Example: width 700, reelSize 70
            // and four reels give a gap of 84 and lefts of 84, 238, 392 and 546.
            int n2 = this.width - this.reelSize * n;
            this.reelWidth = n2 / (n + 1);
            n = layout.normalCount;
            for (int i = 0; i < n; i++) {
                int left = this.reelWidth * (i + 1) + this.reelSize * i;
                SlotReel reel = new SlotReel(left);
                // reelId is the number of positions a reel cycles through: every real item for
                // normal reels, plus the trailing blank for bonus reels.
                reel.reelId = SlotReel.itemCount;
                this.reels.add(reel);
            }
            n = layout.bonusCount;
            for (int j = 0; j < n; j++) {
                x = layout.normalCount + j;
                int left = this.reelWidth * (x + 1) + this.reelSize * x;
                SlotReel reel = new SlotReel(left);
                reel.setBonusMode(true);
                reel.reelId = SlotReel.itemCount + 1;
                this.reels.add(reel);
            }
            this.layoutDone = true;
        }
        // Each reel is first aimed at its last position, which is the last real item for normal
        // reels and the blank for bonus reels.
        n = this.reels.size();
        for (int k = 0; k < n; k++) {
            SlotReel reel = this.reels.get(k);
            reel.setTarget(reel.reelId - 1);
        }
        ArrayList<SlotItem> results = layout.resultItems;
        x = results.size();
        // Results are matched to reels by position and to items by name, taking the first item
        // with that name; an unmatched name keeps the default target. There must be no more
        // results than reels.
        for (int i = 0; i < x; i++) {
            SlotItem result = results.get(i);
            SlotReel reel = this.reels.get(i);
            n = this.items.size();
            for (int j = 0; j < n; j++) {
                SlotItem item = this.items.get(j);
                if (item.name.equals(result.name)) {
                    reel.setTarget(j);
                    break;
                }
            }
        }
    }

    public void setSpinning(boolean flag) {
        this.spinning = flag;
        if (flag) {
            this.revealDone = false;
            this.tick = 0;
            this.revealedCount = 0;
        }
    }

    public boolean isSpinning() {
        return this.spinning;
    }

    /**
     * Each call starts a new loader thread.
     */
    public void loadResourcesAsync() {
        Thread t = new Thread() {
            public void run() {
                SlotMachineView.this.loadResources();
            }
        };
        t.start();
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String key) {

    }

    @Override
    public void run() {
        // The check on thread lets a stopped or replaced worker exit even if running has been set
        // true again.
        while (this.running && this.thread == Thread.currentThread()) {
            long begin = SystemClock.uptimeMillis();
            this.handler.post(this.invalidator);
            long end = SystemClock.uptimeMillis();
            // Example: if posting took 2 ms, the worker sleeps 48 ms.
            long time = 50 - (end - begin);
            if (time > 0) {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * The thread is created lazily and reused only until stop clears it, since a Thread cannot be
     * started twice.
     */
    public void start() {
        if (this.thread == null) {
            this.thread = new Thread(this);
        }
        if (!this.running) {
            this.running = true;
            this.thread.start();
        }
    }

    /**
     * Does not wait; the worker sees the cleared field after its current sleep and exits.
     */
    public void stop() {
        this.running = false;
        this.thread = null;
    }
}

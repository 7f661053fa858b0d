/*
 * Draws a map creep: its sprite animation, an 18-image tile animation for non-boss type 0 creeps
 * with mass, and a health bar with a mass badge. The CreepArmy data fixes the type, boss status,
 * sprite name, grid cell and lifeState. setHpPercent, setPosition and setMass feed the bar before
 * drawHpBar draws it. A live creep (lifeState -1) restarts its play-once sprite with a random
 * variant suffix after each pass, while a dead one holds its last frame. hide suppresses both the
 * bar and the sprite until reinitialize or clearFrames.
 */
package com.belleria.war2victory.game.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.model.CreepArmy;
import com.belleria.war2victory.render.BitmapUtils;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 野怪血条
 * 
 * 
 */
public class CreepHealthBar extends BaseEffect {
    public byte type;
    public boolean isBoss;
    public boolean hidden;
    public int lifeState;
    public String imageKey;

    public int gridX;
    public int gridY;
    public long mass;

    public CreepHealthBar(CreepArmy creepInfo) {
        super();
        hpPercent = 100;
        posX = 0;
        posY = 0;

        frameIndex = 0;
        frames = null;
        frameSpeed = 3;

        hidden = false;
        lifeState = -1;
        textPaint = new Paint();
        textPaint.setColor(0xFFD2FF01);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(20);

        type = creepInfo.type;
        isBoss = (type == 1);
        hidden = false;

        // 随机获得小兵图片
        int randVal = (int) (Math.random() * 100);
        imageKey = (randVal >= 50 ? ""
                : "");

        setup(creepInfo.spriteName, pickVariant(imageKey), true);

        // lifeState -1 marks a live creep and 1 a dead one; markDead sets 1 later.
        lifeState = (creepInfo.hp > 0 ? -1 : 1);
        gridX = creepInfo.x;
        gridY = creepInfo.y;
    }

    /**
     * Appends 1 or 2 with even odds, choosing one of two sprite variants.
     */
    public String pickVariant(String base) {
        int index = (int) (Math.random() * 100);
        return (index >= 50 ? base + "1" : base + "2");
    }

    /**
     * Tile frames need mass to be positive, so mass must be set before this call; reinitialize
     * assigns it first.
     */
    public void loadFrames() {
        if (type == 0 && mass > 0 && !isBoss) {
            frames = new Bitmap[18];
            // Random start in 0..50 (17 images times 3 calls), so neighbouring creeps do not
            // animate in step.
            frameIndex = (int) (Math.random()
                    * ((frames.length - 1) * frameSpeed));
            for (int i = 0; i < frames.length; ++i) {
                if (type == 0 && mass > 0 && !isBoss) {
                    Bitmap bitmap = ImageLoader.loadImage(i + "",
                            ImageType.maptile, (ImageLoader.ImageCallback) null);
                    frames[i] = bitmap;
                }
            }
        }
    }

    public void setHpPercent(int percent) {
        hpPercent = percent;
    }

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public void setMass(long power) {
        mass = power;
    }

    public void drawHpBar(Canvas canvas, Paint ctx) {
        if (!hidden) {
            if (!BitmapUtils.isUsable(hpBackground)) {
                hpBackground = ImageLoader.loadResource(R.drawable.hp_bg);
            }

            if (!BitmapUtils.isUsable(hpForeground)) {
                hpForeground = ImageLoader.loadResource(R.drawable.hp_pro);
            }

            // 绘制血条
            canvas.drawBitmap(hpBackground, posX + 20, posY + 1, ctx);

            int width = hpForeground.getWidth();
            int height = hpForeground.getHeight();
            // Integer width of the filled part. For an 80 px image at 45 percent, 80*45/100 = 36
            // px of the source is copied.
            int filledWidth = (width * hpPercent) / 100;
            Rect clipRect = new Rect(0, 0, filledWidth, height);
            Rect targetRect = new Rect(posX + 20, posY + 1,
                    posX + 20 + filledWidth, posY + 1
                            + height);

            canvas.drawBitmap(hpForeground, clipRect, targetRect, ctx);

            if (mass > 0) {
                if (massIcon == null) {
                    massIcon = ImageLoader
                            .loadResource(R.drawable.creep_mass);
                }
                canvas.drawBitmap(massIcon, posX - 15, posY + 1 - 2
                        - massIcon.getHeight(), ctx);
                canvas.drawText(UiDrawUtil.formatElapsed(mass),posX - 1, posY + 1 - 8, textPaint);
            }
        }
    }

    public void drawFrame(Canvas canvas, Paint bitmapPaint, int left,
            int top) {
        if (frames != null) {
            // Each image stays for frameSpeed calls. The wrap bound is (18-1)*3 = 51, so
            // frameIndex runs 0..50 and maps to images 0..16.
            if (BitmapUtils.isUsable(frames[frameIndex / frameSpeed])) {
                canvas.drawBitmap(frames[frameIndex / frameSpeed], left, top,
                        bitmapPaint);
            }
            frameIndex++;
            frameIndex %= (frames.length - 1) * frameSpeed;
        }
    }

    public void drawCreep(Canvas canvas, Paint bitmapPaint, Bitmap icon,
            int left, int top, int anchorX, int anchorY) {
        if (!hidden) {
            // Passes icon as the mask image. When a play-once pass ends for a live creep, setup
            // restarts it with a freshly picked variant.
            if (renderFrame(canvas, bitmapPaint, bitmapPaint, icon, left, top,
                    anchorX, anchorY)
                    && lifeState == -1) {
                setup(spriteName, pickVariant(imageKey), true);
            }
        }
    }

    public void reinitialize(CreepArmy creepInfo) {
        type = creepInfo.type;
        isBoss = (type == 1);
        frameIndex = 0;
        mass = creepInfo.mass;
        // Set up as a looping animation, so renderFrame never reports finished and drawCreep's
        // restart branch does not run for this creep.
        setup(creepInfo.spriteName, pickVariant(imageKey), false);
        // Old tile frames are dropped so that loadFrames decides afresh from the new type and
        // mass.
        if (frames != null) {
            for (int k = 0; k < frames.length; ++k) {
                frames[k] = null;
            }
            frames = null;
        }
        loadFrames();
        hidden = false;
        lifeState = (creepInfo.hp > 0 ? -1 : 1);
    }

    @Override
    public void release() {
        // Recycles every owned bitmap and clears the references. If the bar is drawn again,
        // drawHpBar reloads its images; drawFrame draws nothing until frames are loaded again.
        super.release();

        UiDrawUtil.recycleBitmap(hpBackground);
        UiDrawUtil.recycleBitmap(hpForeground);
        UiDrawUtil.recycleBitmap(massIcon);
        UiDrawUtil.recycleBitmaps(frames);

        hpBackground = null;
        hpForeground = null;
        massIcon = null;
        frames = null;
    }

    public void clearFrames() {
        if (frames != null) {
            for (int j = 0; j < frames.length; ++j) {
                frames[j] = null;
            }
            frames = null;
        }
        loadFrames();
        hidden = false;
    }

    public void hide() {
        hidden = true;
    }

    public void markDead() {
        lifeState = 1;
    }

    /**
     * Drops the references without recycling them. drawHpBar reloads the bar images lazily.
     */
    public void clearImages() {
        hpBackground = null;
        hpForeground = null;
        massIcon = null;
        frames = null;
    }
    
    private Bitmap hpBackground;
    private Bitmap hpForeground;

    public Bitmap[] frames;
    private Bitmap massIcon;

    private int hpPercent;
    private int posX;
    private int posY;
    public int frameIndex;
    /**
     * Number of drawFrame calls for which each tile image is shown.
     */
    public final int frameSpeed;

    public Paint textPaint;
}

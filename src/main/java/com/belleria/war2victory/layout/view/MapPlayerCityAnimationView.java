/*
 * Acts as a plain ImageView until setAnimation is called. From then on each frame draws a
 * FireAnimation instead, advances it, and redraws about 30 ms later. The drawing is scaled
 * uniformly so a 214 by 108 reference area fits and is centred in the view. setAnimation also
 * creates a fresh animation and stores the selected tile image from the world data's map manager.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.effect.FireAnimation;

public class MapPlayerCityAnimationView extends ImageView {
    
    private float scale;
    private int offsetX;
    private int offsetY;
    private int viewWidth;
    private int viewHeight;
    private boolean animating = false;
    
    private FireAnimation cityAnimation;
    private Bitmap cityBitmap;
    private boolean mirrored;
    private Paint textPaint;
    
    public MapPlayerCityAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public MapPlayerCityAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MapPlayerCityAnimationView(Context context) {
        super(context);
    }
    
    /**
     * 获得相应的基准值
     */
    private void updateScale() {
        // Offsets are in reference units because they are applied after canvas.scale. Example: a
        // 428x324 view gives scale min(2, 3) = 2, offsetX (214 - 214) / 2 = 0 and offsetY (162 -
        // 108) / 2 = 27.
        scale = Math.min(viewWidth / 214f, viewHeight / 108f);
        offsetX = (int) ((viewWidth / scale - 214) / 2);
        offsetY = (int) ((viewHeight / scale - 108) / 2);
    }
    
    /**
     * 初始化文字
     */
    private void initTextPaint() {
        if (null == textPaint) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
            // Under canvas.scale, this size is in reference units, so the text grows with the
            // view.
            textPaint.setTextSize(17f);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (!animating) {
            super.onDraw(canvas);
        } else {
            canvas.save();
            canvas.scale(scale, scale);
            
            cityAnimation.advance();
            // Passes the horizontal centre and the bottom edge of the reference area, in reference
            // units.
            cityAnimation.draw(canvas, textPaint, offsetX + 214 / 2,
                    offsetY + 108, mirrored);
            
            canvas.restore();
            
            postInvalidateDelayed(30l);
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        this.viewWidth = w;
        this.viewHeight = h;
        
        // Before setAnimation, size changes are only recorded. After it, the scale is recomputed
        // for the new size.
        if (animating) {
            updateScale();
        }
    }
    
    /**
     * 设置动画
     * 
     * @param mirrored
     */
    public void setAnimation(boolean mirrored) {
        initTextPaint();
        
        this.mirrored = mirrored;
        this.cityAnimation = new FireAnimation();
        this.cityBitmap = GameActivity.instance.getWorldData().getMapManager().getSelectedTileImage();
        
        // Uses the size recorded by onSizeChanged. If the view is not yet sized, the later
        // onSizeChanged recomputes the scale, because animating is true by then.
        updateScale();
        animating = true;
        
        // 开始绘制
        this.invalidate();
    }
    
}

/*
 * Plays a framed title animation. Six start frames play behind a glow image that grows from zero,
 * then four loop frames cycle while the glow stays at its last start size. While animating, onDraw
 * advances one frame per call and schedules the next about 60 ms later. A reference frame of 172
 * by 174 sets both the default measured size and the scale factor that onSizeChanged uses to
 * centre the frame rectangle.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.war2victory.R;

/**
 * 称号动画
 * 
 *
 */
public class ItemRewardAnimTitle extends View {

    
	private static final int[] textFrameIds = new int[] { R.drawable.reward_title_text_1,
		R.drawable.reward_title_text_2, R.drawable.reward_title_text_3,};
    
    /**
     * This array's length sets both the number of start frames and the step size of the glow's
     * growth.
     */
    private static final int[] startFrameIds = new int[] { R.drawable.reward_title_anim_start_1,
		R.drawable.reward_title_anim_start_2, R.drawable.reward_title_anim_start_3,
		R.drawable.reward_title_anim_start_4, R.drawable.reward_title_anim_start_5,
		R.drawable.reward_title_anim_start_6 };
    
    /**
     * Played in order 0, 1, 2, 3 and then repeated.
     */
    private static final int[] loopFrameIds = new int[] { R.drawable.reward_title_anim_loop_1,
		R.drawable.reward_title_anim_loop_2, R.drawable.reward_title_anim_loop_3,
		R.drawable.reward_title_anim_loop_4 };
    
    // 文字边界边框
    private Rect glowSrcRect;
    private Rect glowDstRect;
    
    // 文字材质
    private Bitmap glowBitmap;    
    // 文字材质宽度
    private int glowWidth;
    // 文字材质高度
    private int glowHeight;    
    
    // 文字边框
    private Rect frameSrcRect;
    private Rect frameDstRect;
    
    // 动画材质
    private Bitmap[] startFrames;
    private Bitmap[] loopFrames;
    
    // 帧数
    private int frameIndex = 0;    
    
    // 缩放率
    private float scale;
    
    // 控件宽度
    private int viewWidth;    
    // 控件高度
    private int viewHeight;
    
    private boolean paused = false;    
    // 动画中
    private boolean animating = false;     
    
    public ItemRewardAnimTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ItemRewardAnimTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 根据测量规格计算尺寸
     */
    private int measureDimension(int measureSpec, int defaultSize) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int size = defaultSize;
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            size = Math.min(defaultSize, specSize);
        }
        
        return size;
    }
    
    /**
     * 更新背景区域位置
     */
    private void updateFrameRect() {
        // Centres the 172x174 reference frame scaled by scale. It does nothing until frameDstRect
        // exists. Example: a 400x348 view gives scale min(2.33, 2.0) = 2, so the rect is 344x348
        // at startX 28 and startY 0.
        if (frameDstRect != null) {
            float width = 172f * scale;
            float height = 174f * scale;
            int startX = (int) ((viewWidth - width) / 2f);
            int startY = (int) ((viewHeight - height) / 2f);
            
            frameDstRect.set(startX, startY, (int) (startX + width), (int) (startY + height));
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            if (frameIndex < startFrameIds.length) {
                // 绘制背景
                canvas.drawBitmap(startFrames[frameIndex], frameSrcRect, frameDstRect, null);
                // 计算缩放率
                float progress = (float) frameIndex / startFrameIds.length;
                float width = glowWidth * scale * progress;
                float height = progress * (glowHeight * scale);
                // 设置文字的缩放
                int left = (int) ((viewWidth - width) / 2f);
                int top = (int) ((viewHeight - height) / 2f);
                glowDstRect.set(left, top, (int) (left + width), (int) (top + height));
                // 绘制文字边界
                canvas.drawBitmap(glowBitmap, glowSrcRect, glowDstRect, null);
                frameIndex++;
            } else {
                int loopIndex = frameIndex - startFrameIds.length;
                // With four loop frames, indices 0 to 2 advance frameIndex. At index 3, frameIndex
                // resets to 6, so the next frame shows loop frame 0 again.
                if (loopIndex >= loopFrameIds.length - 1) {
                    frameIndex = startFrameIds.length;
                    loopIndex = loopFrameIds.length - 1;
                } else {
                    frameIndex++;
                }
                canvas.drawBitmap(loopFrames[loopIndex], frameSrcRect, frameDstRect, null);
                // The glow reuses the rect from the last start frame, keeping its five-sixths
                // size.
                canvas.drawBitmap(glowBitmap, glowSrcRect, glowDstRect, null);
                
            }
            
            postInvalidateDelayed(60);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(widthMeasureSpec, 172);
        int height = measureDimension(heightMeasureSpec, 174);
        
        setMeasuredDimension(width, height);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        this.viewWidth = w;
        this.viewHeight = h;
        // 以容器的宽高和对应区域的宽高之比为基准
        scale = Math.min(w / 172f, h / 174f);
        updateFrameRect();

    }
}

/*
 * Plays a staged "new title" animation in onDraw, with the flags in stageDone gating each step.
 * First a submarine image slides left while it and a full-view photoelectric image fade in. Then a
 * tank slides in from the right edge and fades in, then a text image grows, and finally a bullet
 * image repeatedly flies up and left from three start points. Each bitmap loads lazily the first
 * time its stage draws. All sizes use one scale factor, set in onSizeChanged from the view size
 * and the fixed source sizes. Images from earlier stages keep being drawn at their last placement,
 * and every onDraw schedules the next frame 60 ms later.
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
import com.belleria.war2victory.render.BitmapUtils;

/**
 * 颁发新称号动画
 * 
 *
 */
public class ItemRewardAnimNewTitle extends View {

    // 图片资源Id - 坦克
    private final int tankResId = R.drawable.reward_title_tank;
    // 图片资源Id - 子弹
    private final int bulletResId = R.drawable.reward_title_bullet;
    // 图片资源Id - 潜艇
    private final int submarineResId = R.drawable.reward_title_submarine;
    // 图片资源Id - 光电
    private final int photoelectricResId = R.drawable.reward_title_photoelectric;
    
    // 位移步长
    private final int slideStep = 100;
    // 子弹每帧水平位移
    private final int slideDistance = 200;
    
    // 图片资源Id - 文字
    private final int textResId = R.drawable.reward_title_text_1;
    
    // 位图潜艇图的宽度
    private final int submarineSrcWidth = 1416;
    // 位图潜艇图的高度
    private final int submarineSrcHeight = 309;
    
    // 位图光电图的宽度
    private final int photoelectricSrcWidth = 1391;    
    // 位图光电图的高度
    private final int photoelectricSrcHeight = 448;    
    
    // 位图坦克图的宽度
    private final int tankSrcWidth = 611;
    // 位图坦克图的高度
    private final int tankSrcHeight = 217;
    
    // 位图子弹图的宽度
    private final int bulletSrcWidth = 283;
    // 位图子弹图的高度
    private final int bulletSrcHeight = 49;    
    
    // 位图文字图的宽度
    private final int textSrcWidth = 132;
    // 位图文字图的高度
    private final int textSrcHeight = 39;
    
    private boolean ready = false;
    
    // 控件宽度
    private int viewWidth;    
    // 控件高度
    private int viewHeight;    
    
    // 潜艇位置
    private int titleX;
    // 坦克位置
    private int tankX;
    // 子弹位置
    private int bulletX;
    // 子弹位置
    private int bulletY;    
    // 子弹宽度
    private int bulletWidth;    
    // 子弹高度
    private int bulletHeight;    
    
    /**
     * False until layoutSubmarine's first call, which places the submarine at the view's
     * horizontal middle instead of stepping it.
     */
    private boolean positioned = false;    
    
    // 光电是否已加载
    private boolean photoelectricReady = false;
    
    // 阶段完成
    private boolean[] stageDone = new boolean[4];
    
    // 光电ALPHA
    private int fadeAlpha = 0;
    // 坦克ALPHA
    private int tankAlpha;
    
    // 文字缩放率
    private float textProgress;
    
    // 坦克位置标记
    private boolean tankPositioned = false;
    
    // 分辨率缩放
    private float scale;
    
    // 子弹的路径
    private int[][] bulletPath = new int[3][2];
    // 定位记录位子
    private int pathIndex;
    // 子弹是否开始
    private boolean bulletStarted;
    // 是否到达某个点
    private boolean atWaypoint = true;
    
    // 图片集 - 文字
    private Bitmap textBitmap;
    // 图片集 - 坦克
    private Bitmap tankBitmap;
    // 图片集 - 潜艇
    private Bitmap submarineBitmap;
    // 图片集 - 光电
    private Bitmap photoelectricBitmap;
    // 图片集 - 光电透明画笔
    private Paint fadePaint;    
    // 绘制光电框位置
    private Rect photoelectricSrcRect;
    /**
     * Set once to cover the whole view, stretching the photoelectric image to the view's size.
     */
    private Rect photoelectricDstRect;    
    // 绘制潜艇框位置
    private Rect submarineSrcRect;
    private Rect submarineDstRect;
    // 图片集 - 文字
    private Rect textSrcRect;
    private Rect textDstRect;
    // 坦克画笔
    private Paint tankPaint;
    // 坦克绘制矩形边框
    private Rect tankSrcRect;
    private Rect tankDstRect;
    // 图片集 - 子弹
    private Bitmap bulletBitmap;
    // 子弹绘制矩形边框
    private Rect bulletSrcRect;
    private Rect bulletDstRect;
    
    /**
     * No setup happens here. Images and paints load lazily in onDraw, and the geometry depends on
     * the scale set in onSizeChanged.
     */
    public ItemRewardAnimNewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ItemRewardAnimNewTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ItemRewardAnimNewTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    public ItemRewardAnimNewTitle(Context context) {
        super(context);
    }
    
    /**
     * 修改潜艇图的位置
     */
    private void layoutSubmarine() {
        // 根据分辨率缩放
        int scaleSubmarineHeight = (int) (submarineSrcHeight * scale);
        // The submarine starts at the horizontal middle and moves left 100 px per call, clamped at
        // the position that centres it. It only moves while stage 1 runs, which ends after seven
        // frames of fading.
        int scaleSubmarinWidth = (int) (submarineSrcWidth * scale);

        if (null == submarineDstRect) {
            submarineDstRect = new Rect();
        }
        if (null == submarineSrcRect) {
            submarineSrcRect = new Rect();
            submarineSrcRect.set(0, 0, submarineSrcWidth, submarineSrcHeight);
        }

        if (!positioned) {
            titleX = viewWidth / 2;
            positioned = true;
        } else {
            titleX -= slideStep;
            if (titleX < (viewWidth - scaleSubmarinWidth) / 2) {
                titleX = (viewWidth - scaleSubmarinWidth) / 2;
            }
        }
        submarineDstRect.set(titleX, 0, titleX + scaleSubmarinWidth,
                scaleSubmarineHeight);
    }

    /**
     * 修改光电图的位置
     */
    private void layoutPhotoelectric() {
    	if (!photoelectricReady) {
            if (null == photoelectricDstRect) {
                photoelectricDstRect = new Rect();
            }
            if (null == photoelectricSrcRect) {
                photoelectricSrcRect = new Rect();
                photoelectricSrcRect.set(0, 0, photoelectricSrcWidth, photoelectricSrcHeight);
            }    		
    		
    		photoelectricDstRect.set(0, 0, viewWidth, viewHeight); 
    		
    		photoelectricReady = true;
    	}
    }    
    
    /**
     * 修改坦克图的位置
     */
    private void layoutTank() {
        // 根据分辨率缩放
        int scaleTankHeight = (int) (tankSrcHeight * scale);
        int scaleTankWidth = (int) (tankSrcWidth * scale);

        if (null == tankDstRect) {
            tankDstRect = new Rect();
        }
        if (!tankPositioned) {
            // The tank starts just past the right edge and moves left 100 px per frame. It is
            // clamped flush with the right edge, with its top at one third of the height.
            tankX = viewWidth;
            tankPositioned = true;
        } else {
            tankX -= slideStep;
            if (tankX < (viewWidth - scaleTankWidth)) {
                tankX = viewWidth - scaleTankWidth;
            }
        }
        if (null == tankSrcRect) {
            tankSrcRect = new Rect();
            tankSrcRect.set(0, 0, tankSrcWidth, tankSrcHeight);
        }
        tankDstRect.set(tankX, viewHeight / 3, tankX + scaleTankWidth,
                scaleTankHeight + viewHeight / 3);
    }    
    
    /**
     * Has no body; it changes no state.
     */
    public void resetState() {
    }
    
    /**
     * 释放资源
     */
    public void recycleBitmaps() {
        // The fields keep their references, so onDraw would not reload these images. Call this
        // only once the view has stopped drawing.
        BitmapUtils.recycle(bulletBitmap);
        BitmapUtils.recycle(submarineBitmap);
        BitmapUtils.recycle(photoelectricBitmap);
        BitmapUtils.recycle(tankBitmap);
        BitmapUtils.recycle(textBitmap);
        
        System.gc();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    	
        if (!stageDone[0]) {
        	
        	if (!stageDone[1]) {
        		
        	    if (null == submarineBitmap) {
        	        submarineBitmap = ImageLoader.loadResource(submarineResId);
        	    }            
        	    
        		if (null == photoelectricBitmap) {
        			photoelectricBitmap = ImageLoader.loadResource(photoelectricResId);
        		}
        		
        		if (null == fadePaint) {
        			fadePaint = new Paint();
        		}        		
        		
        		layoutSubmarine();
        		layoutPhotoelectric();
        		
        		// 计算ALPHA值
        		if (fadeAlpha < 255) {
        			// Alpha rises 40 per frame: 40, 80, ..., 240, then 280 is clamped to 255 on
        			// the seventh frame. That frame completes stage 1.
        			fadeAlpha += 40;
        			if (fadeAlpha > 255) {
        				fadeAlpha = 255;
        			}
        		}
        		fadePaint.setAlpha(fadeAlpha);
        		
        		if (fadeAlpha >= 255) {
        			stageDone[1] = true;
        		}
        	}
        	
            // stageDone[0] is never set in this class, so the submarine and photoelectric images
            // are redrawn on every frame.
            canvas.drawBitmap(submarineBitmap, submarineSrcRect, submarineDstRect,
                    fadePaint);        	
            canvas.drawBitmap(photoelectricBitmap, photoelectricSrcRect, photoelectricDstRect, fadePaint);
        }
        
        if (stageDone[1]) {
        	
        	if (!stageDone[2]) {

        		if (null == tankPaint) {
                    tankPaint = new Paint();
                }
        		
                if (null == tankBitmap) {
                    tankBitmap = ImageLoader.loadResource(tankResId);
                }
                
                // Alpha is applied before it is raised, so the first tank frame is fully
                // transparent. The fade continues after the slide ends.
                tankPaint.setAlpha(tankAlpha);
        		
        		// 更新坦克位置
        		layoutTank();
        		
        		// The clamp in layoutTank truncates the scaled width, while this test truncates
        		// the whole difference, so they can differ by one; the -1 absorbs that. Example:
        		// viewWidth 1000 and scale 0.5 give a clamp of 1000 - 305 = 695 and a test value
        		// of (int) 694.5 = 694. Since 695 - 1 <= 694, the stage ends.
        		if (tankX - 1 <= (int) (viewWidth - tankSrcWidth * scale)) {
        			stageDone[2] = true;
        		}
        	}
    			
    		tankPaint.setAlpha(tankAlpha);
    		
    		// 计算ALPHA值
    		if (tankAlpha < 255) {
    			tankAlpha += 40;
    			if (tankAlpha > 255) {
    				tankAlpha = 255;
    			}
    		}    		
        		

            // 绘制坦克
    		canvas.drawBitmap(tankBitmap, tankSrcRect, tankDstRect, tankPaint);
        }
        
        if (stageDone[2]) {

        	if (!stageDone[3]) {
        		
                if (null == textBitmap) {
                    textBitmap = ImageLoader.loadResource(textResId);
                }

                if (null == textSrcRect) {
                    textSrcRect = new Rect(0, 0, textSrcWidth, textSrcHeight);
                }
                if (null == textDstRect) {
                    textDstRect = new Rect();
                }                
            	
        		// Grows by 0.5 per frame from 0.5 to 4.0, so the stage takes eight frames and ends
        		// with the text at four times its scaled source size.
        		textProgress += 0.5;
        		
        		float textWidth = textSrcWidth * scale * textProgress;
        		float textHeight = textSrcHeight * scale * textProgress;
        		
        		// Centres the text on one quarter of the view's width and on the vertical middle.
        		// Example: scale 1, width 1416 and progress 4 give a textWidth of 528 and a left
        		// of (708 - 528) / 2 = 90, putting the centre at 354.
        		int left = (int) ((viewWidth / 2 - textWidth) / 2);
        		int top = (int) ((viewHeight - textHeight) / 2);
        		textDstRect.set(left, top, (int) (left + textWidth), (int) (top + textHeight));
        		
        		if (textProgress >= 4) {
        			stageDone[3] = true;
        		}
        	}
        	
        	canvas.drawBitmap(textBitmap, textSrcRect, textDstRect, null);
        }
        
        if (stageDone[3]) {
        	
            if (!bulletStarted) {
                if (null == bulletBitmap) {
                    bulletBitmap = ImageLoader.loadResource(bulletResId);
                }
                if (null == bulletSrcRect) {
                    bulletSrcRect = new Rect(0, 0, bulletSrcWidth, bulletSrcHeight);
                }
                if (null == bulletDstRect) {
                    bulletDstRect = new Rect();
                    bulletWidth = (int) (bulletSrcWidth * scale);
                    bulletHeight = (int) (bulletSrcHeight * scale);
                }
                
                // Three start points: the tank's x at two thirds of the height, then twice the
                // middle of the width, at one third and one half of the height.
                bulletPath[0][0] = tankX;
                bulletPath[0][1] = viewHeight * 2 / 3;
                
                bulletPath[1][0] = viewWidth / 2;
                bulletPath[1][1] = viewHeight * 1 / 3;

                bulletPath[2][0] = viewWidth / 2;
                bulletPath[2][1] = viewHeight / 2;
                
                bulletX = bulletPath[0][0];
                bulletY = bulletPath[0][1];
                
                bulletStarted = true;                
            } else {
                
                // After all three flights, waits 3 s and restarts from the first point. The early
                // return skips drawing the bullet and the regular 60 ms schedule for that frame.
                if (pathIndex >= 3 && atWaypoint) {
                    postInvalidateDelayed(3000);
                    pathIndex = 0;
                    return;
                }                
                
                // The bullet jumps to the current start point on the frame after the previous
                // flight ends. On later frames it moves 200 px left and 25 px up.
                if (atWaypoint) {
                    bulletX = bulletPath[pathIndex][0];
                    bulletY = bulletPath[pathIndex][1];                    
                    atWaypoint = false;
                } else {
                    bulletX -= slideDistance;
                    bulletY -= slideStep / 4;
                }

                // A flight ends once the bullet passes the left or top edge; it is still drawn at
                // that position this frame. Example: starting at x 500, the bullet is drawn at
                // 500, 300, 100 and -100, and the flight ends at -100.
                if (bulletX <= 0 || bulletY <= 0) {
                    atWaypoint = true;
                    pathIndex++;
                }
            }

            bulletDstRect.set(bulletX, bulletY, bulletX + bulletWidth,
                    bulletY + bulletHeight);
            
            // 绘制子弹图
            canvas.drawBitmap(bulletBitmap, bulletSrcRect, bulletDstRect, null);
        }
        
        postInvalidateDelayed(60);
    }
    
    @Override
    protected void onSizeChanged ( int w, int h, int oldw, int oldh ) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        this.viewWidth = w;
        this.viewHeight = h;
        
        // Uses the submarine's width and the photoelectric image's height as the reference.
        // Example: a 1416x896 view gives min(1.0, 2.0) = 1.0.
        scale = Math.min(w / (float)submarineSrcWidth, h / (float)photoelectricSrcHeight);
    }
}

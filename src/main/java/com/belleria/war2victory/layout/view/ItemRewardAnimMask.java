/*
 * Draws a reward celebration on top of this LinearLayout's children: two rotating light cones, up
 * to five floating stars and a title banner that steps through eight background frames. All of it
 * is placed relative to a separate synced view. Callers pass the synced view and the animated
 * target to updatePosition, may set a title, and call play. Each onLayout reads the synced view's
 * screen position and size and recomputes the banner and light geometry. While running, draw
 * renders the children, then stars, lights and title, and schedules the next frame 30 ms later.
 * Each draw advances the star tick, light angles and banner index once.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 奖励动画透明背景
 * 
 *
 */
public class ItemRewardAnimMask extends LinearLayout {
    
    // 粒子轮换计数器
    private int mStarTick = 0;
    
    /**
     * View whose on-screen position, width and height anchor the lights and banner. onLayout
     * computes geometry only when both this and mMaskView have been set by updatePosition.
     */
    private View mSyncView;
    /**
     * Only its width and height are read; they size the region handed to each star.
     */
    private View mMaskView;
    
    // 第一束光角度
    private int light1Angle = 0;
    
    // 第二束光角度
    private int light2Angle = 0;
    
    // 星星
    private Bitmap mStarBitmap;
    
    // 第一束光
    private Bitmap mLight1Bitmap;
    // 第二束光
    private Bitmap mLight2Bitmap;
    
    // 第一束光矩阵
    private Matrix mLight1Matrix;
    // 第二束光矩阵
    private Matrix mLight2Matrix;
    
    private Paint mStarPaint;
    /**
     * Draws the title centred on its x, in golden text with a one-pixel black shadow.
     */
    private Paint mTextPaint;
    
    // 标题头框对象
    private Rect mTitleRect;
    // 标题头框
    private Rect mFrameRect;
    // 标题头框
    private Bitmap[] mTitleBg;
    /**
     * Index of the banner frame drawn next. drawTitle advances it once per frame and stops at the
     * last index (7), so the banner plays once and then holds its final frame.
     */
    private int mTitleBgLen = 0;
    
    // 称号名称
    private String mTitleName;
    // 透明背景width
    private int mWidth;
    // 透明背景height
    private int mHeight;
    // 底部
    private int mBottom;
    // 目标view的Width
    private int mItemWidth;
    // 目标view的Height
    private int mItemHeight;
    
    // x锚点
    private int mX;
    // y锚点
    private int mY;
    
    // 光锥分辨率
	private float mScale;
	// 第一束光x
	private int light1x;
	// 第一束光y
	private int light1y;
	// 第二束光x
	private int light2x;
	// 第二束光y
	private int light2y;
	// 光锥位置X
	private int mCenterX;
	// 光锥位置Y
	private int mCenterY;
	

	/**
	 * Frame 0's dimensions set mFrameRect, which is the source rectangle used for every one of
	 * these frames.
	 */
	private static final int[] titleBgIds = { R.drawable.reward_title_bg1,
		R.drawable.reward_title_bg2, R.drawable.reward_title_bg3,
		R.drawable.reward_title_bg4, R.drawable.reward_title_bg5,
		R.drawable.reward_title_bg6, R.drawable.reward_title_bg7,
		R.drawable.reward_title_bg8 };
    
    /**
     * Stops initialize from loading bitmaps more than once. It stays false in the layout editor,
     * where nothing is loaded.
     */
    private boolean mLoad = false;
    /**
     * Set only by play. While it is false, draw renders just the children and schedules no frames.
     */
    private boolean mRunning = false;
    
    public ItemRewardAnimMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    public ItemRewardAnimMask(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
    
    public ItemRewardAnimMask(Context context) {
        super(context);
        initialize();
    }
    
    private void initialize(){
        if (!mLoad && !isInEditMode()) {
            mLoad = true;
            mTitleBgLen = 0;
            // Starting at 40 makes one star visible on the first frame, because 41 / 40 = 1.
            mStarTick = 40;
            
            mStarBitmap = ImageLoader.loadResource(R.drawable.reward_anim_star);
            mStarPaint = new Paint();
            mStarPaint.setAntiAlias(true);
            mTextPaint = new Paint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(getContext().getResources().getColor(R.color.golden));
            mTextPaint.setTextSize(UiDrawUtil.dpToPx(20.0F));
            mTextPaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
            
            mTitleRect = new Rect();
            
            mLight1Matrix = new Matrix();
            mLight2Matrix = new Matrix();
            
            // Five slots match the star cap in drawStar: the tick stops at 200, and 200 / 40 = 5.
            mFloatingBitmap = new FloatingBitmap[5];
            mTitleBg = new Bitmap[titleBgIds.length];
            for (int i = 0; i < titleBgIds.length; i++) {
            	mTitleBg[i] = ImageLoader.loadResource(titleBgIds[i]);
			}
         
            mFrameRect = new Rect(0, 0, mTitleBg[0].getWidth(), mTitleBg[0].getHeight());
            
            mLight1Bitmap = ImageLoader.loadResource(R.drawable.reward_anim_light1);
            mLight2Bitmap = ImageLoader.loadResource(R.drawable.reward_anim_light2);
            
            // A ViewGroup with no background is flagged to skip its own draw. Without clearing
            // that flag the overridden draw, and so the whole overlay, would not run.
            setWillNotDraw(false);
        }
    }
    
    /**
     * Fits the banner inside a box w - 100 wide and h tall, keeping its aspect ratio. It centres
     * the banner across w, offset by mX, and places the bottom at h + 10. Example: a 400x100 frame
     * with w 500 and h 300 gives sx 1.0, sy 3.0 and scale 1.0. That makes startx 50, so the rect
     * is mX+50, 210, mX+450, 310.
     */
    private void updateTitlePos(int w,int h){
        int tw = mTitleBg[0].getWidth();
        int th = mTitleBg[0].getHeight();
        float sx = (w-100) / (float) tw;
        float sy = h         / (float) th;
        float scale = Math.min(sx, sy);
        
        float scaleTw = tw * scale;
        int startx = (int) ((w - scaleTw) / 2);
        float LineY = h - th * scale;
        
        mTitleRect.set(startx + mX, (int)LineY + 10, (int) (scaleTw + (startx + mX)), h + 10);
    }
    
    /**
     * Star slots are filled lazily. Each star is created on the first frame its slot becomes
     * visible and then reused, so its bounds come from the geometry at that moment.
     */
    private FloatingBitmap[] mFloatingBitmap;
    
    private void drawStar(Canvas canvas){
        
        // One more star appears every 40 frames: a tick of 80 shows two stars and 120 shows three.
        // The cap at 200 holds the count at five.
        if (mStarTick < 200) {
            mStarTick++;
        }
        
        int showStarNum = mStarTick / 40;
        
        for (int i = 0; i < showStarNum; i++) {
            FloatingBitmap starBitmap = mFloatingBitmap[i];
            if (null == starBitmap) {
                // The star gets the x range mX to mX + target width and the y range mBottom to
                // mBottom + target height.
                mFloatingBitmap[i] = starBitmap = new FloatingBitmap(mX, mX + mItemWidth, mBottom, mBottom + mItemHeight, mStarBitmap, mStarPaint);
            }
            
            starBitmap.draw(canvas);
        }
    }
    
    /**
     * Scales both lights so light 1 spans the synced width w. Light 1 sits at mX and light 2 is
     * centred across w. Each light's vertical middle lies on h, and both rotate about the
     * bottom-centre point. Example: a light1W of 200 and w of 400 give mScale 2, so a light 2 that
     * is 100 wide becomes 200 and starts at mX + 100.
     */
    private void updateLightPos(int w, int h) {
		int light1W = mLight1Bitmap.getWidth();
		int light1H = mLight1Bitmap.getHeight();
		int light2W = mLight2Bitmap.getWidth();
		int light2H = mLight2Bitmap.getHeight();

		mScale = w / (float) (light1W);
		// 光1
		light1x = mX;
		light1y = (int) (h - light1H * mScale / 2);
		// 光2
		light2x = (int) (mX + (w - light2W * mScale) / 2);
		light2y = (int) (h - light2H * mScale / 2);

		mCenterX = mX + w / 2;
		mCenterY = h;
	}
    
    private void drawLight(Canvas canvas) {
		canvas.save();
		// The clip hides everything below mBottom, so only the half of each cone above the synced
		// view's bottom shows.
		canvas.clipRect(0, 0, mWidth, mBottom);
		// With post-concatenation, the bitmap is scaled first, then moved, then rotated about the
		// centre point. Scaling after translating would also scale the offset.
		mLight1Matrix.reset();
		mLight1Matrix.postScale(mScale, mScale);
		mLight1Matrix.postTranslate(light1x, light1y);
		mLight1Matrix.postRotate(light1Angle, mCenterX, mCenterY);
		canvas.drawBitmap(mLight1Bitmap, mLight1Matrix, null);
		
		//光2旋转
		mLight2Matrix.reset();
		mLight2Matrix.postScale(mScale, mScale);
		mLight2Matrix.postTranslate(light2x, light2y);
		mLight2Matrix.postRotate(light2Angle, mCenterX, mCenterY);
		canvas.drawBitmap(mLight2Bitmap, mLight2Matrix, null);
		
		// Light 2 turns 2 degrees per frame and light 1 turns 1 degree, so the beams drift past
		// each other. Each angle wraps to 0 at 360.
		light2Angle+= 2;
		if (light2Angle >= 360) {
			light2Angle = 0;
		}
		
		//光1旋转
		light1Angle+= 1;
		if (light1Angle >= 360) {
			light1Angle = 0;
		}
		canvas.restore();
	}
    
    /**
     * 填充文本
     * 
     * @param c     绘图板
     */
    private void drawTitle(Canvas c) {
		
		// The text x is the middle of this view's width, and its y is midway between the synced
		// view's top and bottom.
		c.drawBitmap(mTitleBg[mTitleBgLen], mFrameRect, mTitleRect, null);
		if (!TextUtils.isEmpty(mTitleName)) {
			c.drawText(mTitleName, mWidth / 2,
					mY + (mBottom - mY) / 2, mTextPaint);
		}
		
		if (mTitleBgLen < titleBgIds.length -1) {
			mTitleBgLen++;
		}
	}
    
    @Override
    public void draw(Canvas canvas) {
        if (mRunning) {
            super.draw(canvas);
            drawStar(canvas);
            
            drawLight(canvas);
            
            drawTitle(canvas);

            
            // Each frame schedules the next one about 30 ms later. mRunning is never cleared in
            // this class, so the loop runs for as long as the view keeps being drawn.
            postInvalidateDelayed(30);
        } else {
            super.draw(canvas);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        if (null != mSyncView && null != mMaskView) {
            mItemWidth = mMaskView.getWidth();
            mItemHeight = mMaskView.getHeight();
            
            int width = mSyncView.getWidth();
            
            // 获取绝对位置
            int[] location = new int[2];
            // Screen coordinates are used directly as drawing coordinates on this view. They line
            // up only when this view itself starts at the screen origin.
            mSyncView.getLocationOnScreen(location);
            int syncX = location[0];
            int syncY = location[1];
            
            mX = syncX;
            mY = syncY;
            mBottom = syncY + mSyncView.getHeight();
            
            updateTitlePos(width, mBottom);
            updateLightPos(width, mBottom);

            // Redraws so the next frame uses the new geometry.
            invalidate();
        }
    }
    
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// mWidth bounds the light clip and centres the title text.
		mWidth = w;
		mHeight = h;
	}
    
    public void play() {
        mRunning = true;
        invalidate();
    }
    
    public void setTitle(String name){
        mTitleName = name;
    }
    
    /**
     * 更新自己的位置
     * 
     * @param syncView  控件同步
     * @param maskView  动画控件
     */
    public void updatePosition(View syncView, View maskView) {
		// Only stores the views. Positions are computed at this view's next onLayout pass.
		mSyncView = syncView;
		mMaskView = maskView;
	}
}

/*
 * An ImageView that, once given an animation path and tag, stops drawing its own image and instead
 * redraws itself about every 30 ms. Each pass scales a fixed 214 by 108 drawing area to fit the
 * view and lets FrameAnimManager draw the current frame. setAnimationData stores the path and tag,
 * computes the scale and turns playing on. onSizeChanged recomputes the scale while playing, and
 * onDraw keeps the frame index returned by each pass for the next one. The four-argument overload
 * also puts the map manager's selected tile image under the animation.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.FrameAnimManager;
import com.belleria.war2victory.render.BitmapUtils;

public class NetAnimationView extends ImageView {

	public NetAnimationView(Context context) {
		super(context);
	}

	public NetAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float scale;
	private int width, height;
	private int frameIndex;
	private Bitmap frameBitmap;
	private String animPath;
	private String animTag;
	private int offsetX, offsetY;
	private boolean playing = false;
	
	
	private void updateScale(){
		// The smaller ratio fits the whole 214 by 108 area, and the offsets centre it in the other
		// direction, in unscaled units because they are applied after canvas.scale. For example, a
		// 428 by 108 view gives scale min(2.0, 1.0) = 1.0, offsetX (428 - 214) / 2 = 107 and
		// offsetY 0.
		scale = Math.min(width / 214.0f, height / 108.0f);
		offsetX = (int) (((width / scale) - 214) / 2.0f);
		offsetY = (int) (((height / scale) - 108) / 2.0f);
	}
	
	/**
	 * This hook can be overridden; it draws only when BitmapUtils.isUsable accepts the bitmap,
	 * which only the four-argument setAnimationData assigns.
	 */
	protected void drawFrame(Canvas canvas){		
		if(BitmapUtils.isUsable( frameBitmap )){
			canvas.drawBitmap(frameBitmap, offsetX, offsetY, null);			
		}
	}
	
	/**
	 * This empty hook runs after the animation, still inside the scaled canvas, so anything an
	 * override draws lands on top of the frame.
	 */
	protected void drawOverlay(Canvas canvas){
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(!playing)
		{
			super.onDraw(canvas);
		}
		else
		{
			// save and restore keep the scale from leaking into drawing done after this view.
			canvas.save();
			canvas.scale(scale, scale);
			
			drawFrame(canvas);
			
			// drawAnim is given the current frame index and its return value is stored, so each
			// redraw advances the animation from where the last one stopped.
			frameIndex = FrameAnimManager.getInstance().drawAnim(GameActivity.instance, canvas, null, offsetX, offsetY, animPath, animTag, frameIndex);
			
			drawOverlay(canvas);
						
			canvas.restore();
			
			// Scheduling the next redraw here keeps the loop running while the view is drawn;
			// nothing in this class turns playing back off.
			postInvalidateDelayed(30);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		width = w;
		height = h;
		
		// Before playing starts the scale is left alone, because setAnimationData computes it when
		// animation begins.
		if(playing)
		{
			updateScale();
		}
	}
	
	public void setAnimationData(String assetsPath, String tag){
		animPath = assetsPath;
		animTag = tag;
		updateScale();
		playing = true;
		invalidate();
	}
	
	public void setAnimationData(String assetsPath, String tag, int oldh, int oldw){
		animPath = assetsPath;
		animTag = tag;
		frameBitmap = GameActivity.instance.getWorldData().getMapManager().getSelectedTileImage();
		updateScale();
		playing = true;
		invalidate();
	}
}

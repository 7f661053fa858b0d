/*
 * Draws one splash bitmap at a fixed y, with an x that its own AnimationManager animates. The
 * sprite is also the value accessor for those animations: getValues and setValues read and write x
 * as a single value. onFrame advances the manager with the tick it receives. animateTo must run
 * before draw so that x and y are set, and dispose must come last because it nulls the image.
 */
package com.belleria.war2victory.activity.splash;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.anim.Animation;
import com.belleria.war2victory.anim.AnimationCallback;
import com.belleria.war2victory.anim.AnimationManager;
import com.belleria.war2victory.anim.BaseAnimation;
import com.belleria.war2victory.anim.ValueAccessor;
import com.belleria.war2victory.anim.easing.CurveEase;
import com.belleria.war2victory.easing.LinearEase;
import com.belleria.war2victory.timing.TickListener;

public class SplashSprite implements TickListener,ValueAccessor<Object> {
	private Bitmap image;
	
	private int y;
	
	private int x;
	
	private AnimationManager animator;
	
	public SplashSprite(Bitmap image){
		this.image = image;
		this.animator = new AnimationManager();
		Animation.registerAccessor(Object.class, this);
	}

	/**
	 * Reports x as the only value, whatever target or type is passed, and returns the count 1.
	 */
	@Override
	public int getValues(Object target, int type, float[] values) {
		values[0] = x;
		return 1;
	}
	
	public void dispose(){
		this.animator.killAll();
		
		this.image.recycle();
        this.image = null;
	}
	
	
	/**
	 * One x leaves the sprite still. Two x values run a linear tween from xs[0] to xs[1] lasting
	 * 100 per pixel of distance, with repeat(-1, 0); sprite 0 at scale 1 goes from 45 to 105 over
	 * 6000. Three x values ease from xs[0] to xs[1] in 500, then tween linearly on to xs[2];
	 * sprite 1 goes from 170 to 156, then toward 223 over 6700.
	 */
	public void animateTo(float scale, int centerX, int centerY, int y, int... xs) {
		this.y = (int)(y * scale + centerY);
		this.x = (int)(xs[0] * scale + centerX);
		int target;
		
		switch (xs.length) {
		case 2:
			target = (int)(xs[1] * scale + centerX);
			Animation.to(this, 0x1, 100 * Math.abs(target - x))
            .ease(LinearEase.LINEAR_INOUT)
            .target(target)
            .repeat(-1, 0f).start(animator);
			break;
		case 3:
			target = (int)(xs[1] * scale + centerX);
			Animation.to(this, 0x1, 500)
            .ease(CurveEase.OUT)
            .target(target)
            .setCallback(new AnimationCallback() {
                @Override
				public void onEvent(int id, BaseAnimation<?> animation) {
                    switch (id) {
                    case BaseAnimation.COMPLETE:
                        int x2 = (int)(xs[2] * scale + centerX);
                        // Here x is the value reached on completion, so the duration follows the
                        // distance still left to cover.
                        Animation.to(SplashSprite.this, 0x1, 100 * Math.abs(x2 - x))
                                .ease(LinearEase.LINEAR_INOUT)
                                .target(x2)
                                .repeat(-1, 0.0f)
                                .start(SplashSprite.this.animator);
                        break;
                    }
                }
            })
            .start(this.animator);
			break;
		}
	}
	
	public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(this.image, this.x, this.y, paint);
    }

	@Override
	public void onFrame(int frame) {
		animator.update(frame);
	}

	@Override
	public void setValues(Object target, int type, float[] values) {
		this.x = (int)values[0];
	}
}

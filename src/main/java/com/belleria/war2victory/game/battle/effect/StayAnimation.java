package com.belleria.war2victory.game.battle.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.game.effect.BaseEffect;

/**
 * The looping animation of troops staying on a map tile.
 */
public class StayAnimation extends BaseEffect {

	public final int tileX;
	public final int tileY;

	public StayAnimation(String spriteName, int tileX, int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;
		setup(spriteName, "1", false);
	}

	/**
	 * Draws the tile image at dstLeft, dstTop and the animation over it at anchorX, anchorY.
	 */
	public void draw(Canvas canvas, Paint paint, Bitmap image, int dstLeft, int dstTop, int anchorX,
			int anchorY) {
		renderFrame(canvas, paint, paint, image, dstLeft, dstTop, anchorX, anchorY);
	}
}

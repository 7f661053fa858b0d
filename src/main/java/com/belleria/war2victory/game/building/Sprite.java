/*
 * Base for scene sprites. It keeps an origin and recomputes the screen position on every update by
 * adding the passed offsets. It also holds a selection state that setSelected sets to 4 or 0 and
 * reset clears to 0. Hit tests use the current screen position and size.
 */
package com.belleria.war2victory.game.building;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.render.UiDrawUtil;

public class Sprite {

	protected int screenY;

	protected int state = 0;

	protected int width;

	protected int height;

	protected int screenX;

	protected int originX;

	protected int originY;

	public Sprite() {
	}

	public int toScreenX(int x) {
		// For origin 469 and offset -100, the screen x is 369.
		return originX + x;
	}

	public void update(Canvas canvas, Paint paint, int x, int srcY) {
		screenX = toScreenX(x);
		screenY = toScreenY(srcY);
	}

	public void setSelected(boolean b) {
		if (b) {
			state = 4;
		} else {
			state = 0;
		}
	}

	public boolean contains(int x, int y) {
		return UiDrawUtil
				.isInsideRect(x, y, screenX, screenY, width, height);
	}

	public int toScreenY(int y) {
		return originY + y;
	}

	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public void reset() {
		state = 0;
	}

	public void onTick() {
	}
}

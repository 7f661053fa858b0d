/*
 * Loads the ship's animation frames on first use by decoding "m_ship_0", "m_ship_1" and so on
 * until decodeAsset returns null. Each call to draw then shows the next frame in the cycle.
 * getWidth and getHeight report the first frame's size, or 0 when no frame loaded. release
 * recycles the frames and drops them, so the next call loads them again.
 */
package com.belleria.war2victory.game.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;

import java.util.ArrayList;

/**
 * The ship sailing by the world map: the building images "m_ship_0", "m_ship_1", ... shown in
 * turn, each for two draws.
 */
public class Ship {

	private Bitmap[] frames;
	private int frameIndex;

	private Bitmap[] getFrames() {
		if (frames == null) {
			ArrayList<Bitmap> loaded = new ArrayList<Bitmap>();
			Bitmap frame;
			while ((frame = ImageLoader.decodeAsset("m_ship_" + loaded.size(), ImageType.building)) != null) {
				loaded.add(frame);
			}
			frames = loaded.toArray(new Bitmap[loaded.size()]);
			frameIndex = 0;
		}
		return frames;
	}

	public int getWidth() {
		Bitmap[] list = getFrames();
		return list.length > 0 ? list[0].getWidth() : 0;
	}

	public int getHeight() {
		Bitmap[] list = getFrames();
		return list.length > 0 ? list[0].getHeight() : 0;
	}

	public void draw(Canvas canvas, Paint paint, int x, int y) {
		Bitmap[] list = getFrames();
		if (list.length == 0) {
			return;
		}
		// With 3 frames, frameIndex runs from 0 to 5, and frameIndex / 2 picks frames 0, 0, 1, 1,
		// 2, 2 before the cycle wraps.
		canvas.drawBitmap(list[(frameIndex / 2) % list.length], x, y, paint);
		frameIndex = (frameIndex + 1) % (list.length * 2);
	}

	/**
	 * Starts over from the first frame when shown again.
	 */
	public void onPause() {
		frameIndex = 0;
	}

	public void release() {
		if (frames != null) {
			for (Bitmap frame : frames) {
				frame.recycle();
			}
			frames = null;
		}
	}
}

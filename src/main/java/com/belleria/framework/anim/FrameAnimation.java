package com.belleria.framework.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Plays a row of frames centred on a point, one frame per advance, for a number of rounds.
 */
public class FrameAnimation {

	private final Bitmap[] frames;

	private int frame;

	/** Rounds still to play. */
	private int rounds;

	public FrameAnimation(Bitmap[] frames, int startFrame, int rounds) {
		this.frames = frames;
		this.frame = startFrame;
		this.rounds = rounds;
	}

	public void advance() {
		if (isFinished()) {
			return;
		}
		frame++;
		if (frame >= frames.length) {
			frame = 0;
			rounds--;
		}
	}

	public boolean isFinished() {
		return frames == null || frames.length == 0 || rounds <= 0;
	}

	public void draw(Canvas canvas, int centerX, int centerY) {
		if (isFinished()) {
			return;
		}
		final Bitmap bitmap = frames[frame];
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, null);
		}
	}
}

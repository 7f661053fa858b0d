/*
 * Tracks a gesture from ACTION_DOWN, uses SLOP to decide between tap and drag, and switches to the
 * multi-touch calls once a second finger lands. multiTouch then stays set until the next
 * ACTION_DOWN, so a finger left down after a pinch neither scrolls nor taps.
 */
package com.belleria.war2victory.activity.touch;

import android.view.MotionEvent;

import com.belleria.framework.Scene;

/**
 * Turns motion events into scene calls: onDown, scrollBy while dragging, onPress for a tap and
 * onRelease; a second finger gives the multi-touch calls instead.
 */
public class TouchHandler {

	/** Pixels a finger may move before a tap becomes a drag. */
	static final int SLOP = 10;

	private final Scene scene;
	private final TouchEvent event = new TouchEvent();
	private int downX;
	private int downY;
	private int lastX;
	private int lastY;
	private boolean dragging;
	private boolean multiTouch;
	private float lastSpan;

	public TouchHandler(Scene scene) {
		this.scene = scene;
	}

	/**
	 * Distance between the first two pointers; callers check first that there are at least two.
	 */
	static float span(MotionEvent ev) {
		float dx = ev.getX(0) - ev.getX(1);
		float dy = ev.getY(0) - ev.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private void fill(MotionEvent ev) {
		event.x = (int) ev.getX();
		event.y = (int) ev.getY();
		if (ev.getPointerCount() > 1) {
			float s = span(ev);
			event.scaleFactor = lastSpan > 0 ? s / lastSpan : 1.0f;
			lastSpan = s;
		} else {
			event.scaleFactor = 1.0f;
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			multiTouch = false;
			scene.onDown(x, y);
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			multiTouch = true;
			// Zeroing the span makes the first fill report a factor of 1 and store the starting
			// distance as the baseline.
			lastSpan = 0;
			fill(ev);
			return scene.onMultiTouchStart(event);
		case MotionEvent.ACTION_MOVE:
			if (multiTouch) {
				if (ev.getPointerCount() > 1) {
					fill(ev);
					return scene.onMultiTouchMove(event);
				}
				return true;
			}
			// A move becomes a drag once it goes more than 10 pixels from the down point on either
			// axis; a move of exactly 10 still counts as a tap.
			if (!dragging && (Math.abs(x - downX) > SLOP || Math.abs(y - downY) > SLOP)) {
				dragging = true;
			}
			if (dragging) {
				scene.scrollBy(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			if (multiTouch) {
				// At ACTION_POINTER_UP the lifting finger is still counted in the event, so fill
				// still computes a factor.
				fill(ev);
				scene.onMultiTouchEnd(event);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging && !multiTouch) {
				scene.onPress(x, y);
			}
			scene.onRelease(x, y);
			return true;
		case MotionEvent.ACTION_CANCEL:
			scene.onRelease(x, y);
			return true;
		}
		// Actions not handled above return false.
		return false;
	}
}

/*
 * Feeds every motion event into a lazily obtained VelocityTracker and one reused TouchEvent, then
 * calls the scene according to whether the gesture is a tap, a one-finger drag or a two-finger
 * pinch. Drag state lasts from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, where the tracker is
 * recycled and a new one is obtained on the next event.
 */
package com.belleria.war2victory.activity.touch;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.belleria.framework.Scene;

/**
 * Turns motion events into the map's calls: onDragMove while one finger drags, onDragEnd and
 * onFling when it lifts, onDragStart for a tap, onTouch with the pinch factor while two fingers
 * move, onTouchUp and onTouchCancel at the end.
 */
public class TouchDispatcher {

	private final Scene scene;
	private final TouchEvent event = new TouchEvent();
	private VelocityTracker velocity;
	private int downX;
	private int downY;
	private int lastX;
	private int lastY;
	private boolean dragging;
	private boolean multiTouch;
	private float lastSpan;

	public TouchDispatcher(Scene scene) {
		this.scene = scene;
	}

	public boolean dispatch(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		event.x = x;
		event.y = y;
		// The shared event is reset to no scaling on every call, so only a pinch move reports a
		// factor.
		event.scaleFactor = 1.0f;
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			multiTouch = false;
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			multiTouch = true;
			lastSpan = TouchHandler.span(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (multiTouch) {
				if (ev.getPointerCount() > 1) {
					float s = TouchHandler.span(ev);
					// The factor is this span over the previous one: fingers moving from 100 to
					// 200 pixels apart give 2.0, and a zero previous span gives 1.
					event.scaleFactor = lastSpan > 0 ? s / lastSpan : 1.0f;
					lastSpan = s;
					return scene.onTouch(event);
				}
				return true;
			}
			if (!dragging && (Math.abs(x - downX) > TouchHandler.SLOP
					|| Math.abs(y - downY) > TouchHandler.SLOP)) {
				dragging = true;
			}
			if (dragging) {
				// Deltas run from the last reported point, so the first one includes the slop:
				// down at x 100 and a move to 112 gives onDragMove(12, 0).
				scene.onDragMove(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging && !multiTouch) {
				scene.onDragEnd(x, y);
				// Units of 1000 make the fling velocity pixels per second.
				velocity.computeCurrentVelocity(1000);
				scene.onFling((int) velocity.getXVelocity(), (int) velocity.getYVelocity());
			} else if (!multiTouch) {
				scene.onDragStart(x, y);
			}
			recycle();
			return scene.onTouchUp(event);
		case MotionEvent.ACTION_CANCEL:
			recycle();
			scene.onTouchCancel(event);
			return true;
		}
		return true;
	}

	private void recycle() {
		if (velocity != null) {
			velocity.recycle();
			velocity = null;
		}
	}
}

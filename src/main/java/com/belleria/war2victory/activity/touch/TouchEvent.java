package com.belleria.war2victory.activity.touch;

/**
 * A touch passed to a scene: where it is and, for two fingers, how much their distance changed
 * since the last event.
 */
public class TouchEvent {

	public int x;
	public int y;
	float scaleFactor = 1.0f;

	public float getScaleFactor() {
		return scaleFactor;
	}
}

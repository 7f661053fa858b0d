package com.belleria.war2victory.tween;

/**
 * A value at t (0 to 1) along a path through count values.
 */
public interface Interpolator {

	float interpolate(float t, float[] values, int count);
}

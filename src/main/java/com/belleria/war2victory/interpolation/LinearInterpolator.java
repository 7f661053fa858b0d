/*
 * Linearly interpolates evenly spaced samples: t from 0 to 1 selects segment i, and the fraction
 * within it blends values[i] into values[i+1].
 */
package com.belleria.war2victory.interpolation;

import com.belleria.war2victory.tween.Interpolator;

public class LinearInterpolator implements Interpolator {

	@Override
	public float interpolate(float t, float[] values, int count) {
		int i = Math.min(Math.max((int) Math.floor((count - 1) * t), 0),
				count - 2);
		return values[i] + (values[i + 1] - values[i]) * ((count - 1) * t - i);
	}

}

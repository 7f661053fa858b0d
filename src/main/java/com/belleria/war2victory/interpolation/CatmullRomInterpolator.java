/*
 * Interpolates a smooth curve through count evenly spaced samples. interpolate finds the segment
 * that t falls in and passes four neighbouring samples to catmullRom. catmullRom returns frame1 at
 * t 0 and frame2 at t 1, so the curve passes through every sample.
 */
package com.belleria.war2victory.interpolation;

import com.belleria.war2victory.tween.Interpolator;

public class CatmullRomInterpolator implements Interpolator {
	// Hermite segment from frame1 to frame2 with Catmull-Rom tangents
	private float catmullRom(float frame0, float frame1, float frame2,
			float frame3, float t) {
		float t2 = t * t;
		float t3 = t * t * t;
		return (frame2 - frame0) * 0.5f * (t3 - (2.0f * t2) + t)
				+ (((2.0f * t3 - 3.0f * t2) + 1.0f) * frame1
						+ ((-2.0f * t3 + (3.0f * t2))) * frame2)
				+ (frame3 - frame1) * 0.5f * (t3 - t2);
	}

	@Override
	public float interpolate(float t, float[] values, int count) {
		// With count 5 and t 0.6, (count-1)*t is 2.4, so i is 2 and the local t is 0.4; the clamp
		// keeps t of 1 on the last segment. count must be at least 3, since the first branch reads
		// values[2].
		int i = Math.min(Math.max((int) Math.floor((count - 1) * t), 0), count - 2);
		t = (count - 1) * t - i;
		// the first and last segments repeat the boundary value
		if (i == 0) {
			return (catmullRom(values[0], values[0], values[1], values[2], t));
		} else if (i == count - 2) {
			return (catmullRom(values[count - 3], values[count - 2], values[count - 1], values[count - 1], t));
		} else {
			return (catmullRom(values[i - 1], values[i], values[i + 1], values[i + 2], t));
		}
	}

}

package com.belleria.war2victory.anim.easing;

import com.belleria.war2victory.tween.Easing;

/**
 * Quadratic curves: OUT starts fast and slows to a stop.
 */
public abstract class CurveEase extends Easing {
	public static final CurveEase OUT = new CurveEase() {
		@Override
		public float compute(float t) {
			return -t * (t - 2);
		}

		@Override
		public String toString() {
			return "Curve.OUT";
		}
	};
}

/*
 * Supplies one shared easing, LINEAR_INOUT, whose compute returns its input unchanged, so progress
 * maps straight to output.
 */
package com.belleria.war2victory.easing;

import com.belleria.war2victory.tween.Easing;

public abstract class LinearEase extends Easing {
	public static final LinearEase LINEAR_INOUT = new LinearEase() {
		@Override
		public float compute(float f) {
			return f;
		}

		@Override
		public String toString() {
			return "Linear.INOUT";
		}
	};
}

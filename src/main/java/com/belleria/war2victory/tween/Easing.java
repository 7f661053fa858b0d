package com.belleria.war2victory.tween;

/**
 * Maps the elapsed part of an animation (0 to 1) to the part of the way travelled.
 */
public abstract class Easing {

	public abstract float compute(float t);
}

/*
 * Animations are made with to, configured through ease, target and the base class's chain, then
 * started on an AnimationManager. begin reads the start values through the accessor, each step
 * sets values interpolated toward the targets, and restart rewinds them to the start for a repeat.
 * The accessor registry is static and guarded by its own lock, so every animation shares the same
 * registrations.
 */
package com.belleria.war2victory.anim;

import com.belleria.war2victory.easing.LinearEase;
import com.belleria.war2victory.tween.Easing;

import java.util.HashMap;

/**
 * Moves values of a target from where they are to the given targets over a duration, through
 * the target's ValueAccessor: the target itself when it is one, else the one registered for its
 * class or nearest superclass.
 */
public class Animation extends BaseAnimation<Animation> {

	private static final int MAX_VALUES = 4;
	private static final HashMap<Class<?>, ValueAccessor<?>> accessors = new HashMap<Class<?>, ValueAccessor<?>>();

	private final Object target;
	private final int type;
	private final float duration;
	private ValueAccessor<Object> accessor;
	private Easing easing = LinearEase.LINEAR_INOUT;
	private final float[] startValues = new float[MAX_VALUES];
	private final float[] targetValues = new float[MAX_VALUES];
	private final float[] values = new float[MAX_VALUES];
	private int count;
	private float elapsed;

	public static void registerAccessor(Class<?> cls, ValueAccessor<?> accessor) {
		synchronized (accessors) {
			accessors.put(cls, accessor);
		}
	}

	@SuppressWarnings("unchecked")
	private static ValueAccessor<Object> accessorOf(Object target) {
		if (target instanceof ValueAccessor) {
			return (ValueAccessor<Object>) target;
		}
		synchronized (accessors) {
			// Interfaces are not searched; if no class on the chain is registered,
			// IllegalArgumentException is thrown.
			for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
				ValueAccessor<?> accessor = accessors.get(cls);
				if (accessor != null) {
					return (ValueAccessor<Object>) accessor;
				}
			}
		}
		throw new IllegalArgumentException("No accessor for " + target.getClass().getName());
	}

	public static Animation to(Object target, int type, float duration) {
		return new Animation(target, type, duration);
	}

	private Animation(Object target, int type, float duration) {
		this.target = target;
		this.type = type;
		this.duration = duration;
		this.accessor = accessorOf(target);
	}

	public Animation ease(Easing easing) {
		this.easing = easing;
		return this;
	}

	public Animation target(float... targets) {
		// Targets beyond four are dropped; slots not given keep their previous value, which is
		// zero at first.
		System.arraycopy(targets, 0, targetValues, 0, Math.min(targets.length, MAX_VALUES));
		return this;
	}

	@Override
	protected void begin() {
		count = accessor.getValues(target, type, startValues);
		elapsed = 0;
	}

	@Override
	protected void restart(float delay) {
		// A negative elapsed time holds the values at the start until the delay has passed.
		elapsed = -delay;
		System.arraycopy(startValues, 0, values, 0, count);
		accessor.setValues(target, type, values);
	}

	@Override
	protected boolean step(int delta) {
		elapsed += delta;
		if (elapsed < 0) {
			return false;
		}
		// Example: start 0, target 100, duration 500 and elapsed 250 give t 0.5, and with an
		// easing that returns t unchanged the value is 50; a duration of zero or less jumps
		// straight to the targets.
		float t = duration <= 0 ? 1.0f : Math.min(1.0f, elapsed / duration);
		float eased = easing.compute(t);
		for (int i = 0; i < count; i++) {
			values[i] = startValues[i] + (targetValues[i] - startValues[i]) * eased;
		}
		accessor.setValues(target, type, values);
		return t >= 1.0f;
	}
}

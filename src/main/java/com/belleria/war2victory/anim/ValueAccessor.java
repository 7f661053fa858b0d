package com.belleria.war2victory.anim;

/**
 * Reads and writes the animated values of a target; type tells which values.
 */
public interface ValueAccessor<T> {

	/** Fills values and returns how many there are. */
	int getValues(T target, int type, float[] values);

	void setValues(T target, int type, float[] values);
}

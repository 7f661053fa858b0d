package com.belleria.war2victory.anim;

/**
 * Timing shared by animations: repeats, the delay between them and the completion callback.
 * Times are in milliseconds.
 */
public abstract class BaseAnimation<T extends BaseAnimation<T>> {

	public static final int COMPLETE = 8;

	protected AnimationCallback callback;
	/** Repeats left after the current run; -1 repeats forever. */
	protected int repeatCount;
	protected float repeatDelay;
	protected boolean finished;
	protected boolean killed;

	@SuppressWarnings("unchecked")
	public T setCallback(AnimationCallback callback) {
		this.callback = callback;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T repeat(int count, float delay) {
		this.repeatCount = count;
		this.repeatDelay = delay;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T start(AnimationManager manager) {
		begin();
		manager.add(this);
		return (T) this;
	}

	public void kill() {
		killed = true;
	}

	public boolean isFinished() {
		return finished || killed;
	}

	protected abstract void begin();

	/** Moves time on; returns true once this run has reached its end. */
	protected abstract boolean step(int delta);

	/** Starts the next run after the given delay. */
	protected abstract void restart(float delay);

	void update(int delta) {
		if (isFinished()) {
			return;
		}
		if (step(delta)) {
			if (repeatCount != 0) {
				if (repeatCount > 0) {
					repeatCount--;
				}
				restart(repeatDelay);
			} else {
				finished = true;
				if (callback != null) {
					callback.onEvent(COMPLETE, this);
				}
			}
		}
	}
}

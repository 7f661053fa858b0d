/*
 * update copies the list under the lock and steps the copy outside it, so callbacks may start new
 * animations, which are first stepped on the next update; finished or killed animations are then
 * removed, walking backwards so the indices stay valid.
 */
package com.belleria.war2victory.anim;

import java.util.ArrayList;

/**
 * Runs the animations started on it; the owner calls update with the time passed.
 */
public class AnimationManager {

	private final ArrayList<BaseAnimation<?>> animations = new ArrayList<BaseAnimation<?>>();

	synchronized void add(BaseAnimation<?> animation) {
		animations.add(animation);
	}

	public void update(int delta) {
		BaseAnimation<?>[] running;
		synchronized (this) {
			running = animations.toArray(new BaseAnimation<?>[animations.size()]);
		}
		for (BaseAnimation<?> animation : running) {
			animation.update(delta);
		}
		synchronized (this) {
			for (int i = animations.size() - 1; i >= 0; i--) {
				if (animations.get(i).isFinished()) {
					animations.remove(i);
				}
			}
		}
	}

	public synchronized void killAll() {
		for (BaseAnimation<?> animation : animations) {
			animation.kill();
		}
		animations.clear();
	}
}

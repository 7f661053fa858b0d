package com.belleria.war2victory.anim;

/**
 * Told of an animation's events; id is BaseAnimation.COMPLETE when it has ended.
 */
public interface AnimationCallback {

	void onEvent(int id, BaseAnimation<?> animation);
}

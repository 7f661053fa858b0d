/*
 * Abstract base for the game's screens. It holds the GameEngine passed to its constructor and
 * fixes the scene type id at 4 for every subclass. By default it consumes no touch, scroll or
 * fling input, so subclasses override only the gestures they handle.
 */
package com.belleria.war2victory.activity.splash;

import com.belleria.framework.Scene;
import com.belleria.war2victory.activity.touch.TouchEvent;
import com.belleria.war2victory.game.base.GameEngine;

public abstract class BaseScreen implements Scene{
	protected GameEngine game;
	
	public abstract void init();
	
	public BaseScreen(GameEngine game) {
		this.game = game;
	}
	
	// scene type id of this screen
	@Override
	public final int getSceneType() {
		return 4;
	}
	
	@Override
	public boolean onTouchDown(TouchEvent event) {
		return false;
	}
	
	@Override
	public boolean onTouchMove(TouchEvent event) {
		return false;
	}
	
	@Override
	public void onScroll(int dx, int dy) {}

	@Override
	public boolean onTouchUp(TouchEvent event) { return false; }

	@Override
	public void onFling(int velocityX, int velocityY) {}

}

package com.belleria.war2victory.game.base;

/**
 * Startup resource step of a channel. The base one is off and loads nothing.
 */
public class ResourceLoader {

	public boolean isEnabled() {
		return false;
	}

	public void load() {
	}
}

package com.belleria.war2victory.game.base;

/**
 * The pay screen of a channel. The base one has none: it is off and opens nothing.
 */
public class ResourceLoader {

	public boolean isEnabled() {
		return false;
	}

	/**
	 * Opens the pay screen.
	 */
	public void load() {
	}

	/**
	 * Opens the pay screen when this channel has one.
	 */
	public void openPay() {
		if (isEnabled()) {
			load();
		}
	}

}

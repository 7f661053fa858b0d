package com.belleria.war2victory.game.ui.info;

/**
 * Version notice from the settings: the update prompt with the notice's title, link and text.
 */
public class VersionInfoWindow extends UpdateDialog {

	public VersionInfoWindow(boolean forceUpdate, String title, String url, String text) {
		super(forceUpdate, text, url, url);
		setTitle(title);
	}
}

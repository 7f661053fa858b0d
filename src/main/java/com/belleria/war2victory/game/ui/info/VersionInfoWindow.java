package com.belleria.war2victory.game.ui.info;

import android.text.TextUtils;
import android.view.View;

/**
 * Version notice from the settings: the update prompt with the notice's title, link and text.
 * A notice without a link is only read: its button confirms it and the game goes on.
 */
public class VersionInfoWindow extends UpdateDialog {

	private final String url;

	public VersionInfoWindow(boolean forceUpdate, String title, String url, String text) {
		super(forceUpdate && !TextUtils.isEmpty(url), text, url, url);
		this.url = url;
		setTitle(title);
		setExitVisible(!forceUpdate);
	}

	@Override
	public View createBottomView() {
		View bottom = super.createBottomView();
		if (TextUtils.isEmpty(url)) {
			InfoWindow.confirmOnly(this, bottom);
		}
		return bottom;
	}
}

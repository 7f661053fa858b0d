package com.belleria.war2victory.game.ui.info;

/**
 * Login notice: the update prompt with the notice's title, text and link. Closing a notice that is
 * not forced goes on through the callback.
 */
public class InfoWindow extends UpdateDialog {

	public InfoWindow(boolean forceUpdate, String title, String text, String url, final InfoCallback callback) {
		super(forceUpdate, text, url, url, new UpdateListener() {
			@Override
			public void onClosed() {
				if (callback != null) {
					callback.onConfirm();
				}
			}
		});
		setTitle(title);
	}
}

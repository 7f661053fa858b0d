package com.belleria.war2victory.game.ui.info;

/**
 * Login notice: the update prompt with the notice's title, text and link. Closing it goes on
 * through the callback; a notice that must be confirmed has no exit control, only its button.
 */
public class InfoWindow extends UpdateDialog {

	public InfoWindow(boolean mustConfirm, String title, String text, String url, final InfoCallback callback) {
		super(false, text, url, url, new UpdateListener() {
			@Override
			public void onClosed() {
				if (callback != null) {
					callback.onConfirm();
				}
			}
		});
		setTitle(title);
		setExitVisible(!mustConfirm);
	}
}

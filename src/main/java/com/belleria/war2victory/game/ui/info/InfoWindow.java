package com.belleria.war2victory.game.ui.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * Login notice: the update prompt with the notice's title, text and link. Closing it goes on
 * through the callback; a notice that must be confirmed has no exit control, only its button.
 * A notice without a link is only read: its button confirms it.
 */
public class InfoWindow extends UpdateDialog {

	private final String url;

	public InfoWindow(boolean mustConfirm, String title, String text, String url, final InfoCallback callback) {
		super(false, text, url, url, new UpdateListener() {
			@Override
			public void onClosed() {
				if (callback != null) {
					callback.onConfirm();
				}
			}
		});
		this.url = url;
		setTitle(title);
		setExitVisible(!mustConfirm);
	}

	@Override
	public View createBottomView() {
		View bottom = super.createBottomView();
		if (TextUtils.isEmpty(url)) {
			confirmOnly(this, bottom);
		}
		return bottom;
	}

	/**
	 * A notice without a link is only read: the bottom's button reads 确定 and closes the window.
	 */
	static void confirmOnly(final GameWindow window, View bottom) {
		Button button = (Button) bottom.findViewById(R.id.skip);
		button.setText(R.string.layout_word_ok);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				window.windowController.close();
			}
		});
	}
}

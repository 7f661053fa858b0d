/*
 * Abstract speed-up window whose right pane adds a help section above the item list.
 * createRightView inflates the help layout and wires the help button to onHelpClick. It lets
 * subclasses fill the section through showLongHelp or showShortHelp, depending on whether more
 * than five minutes remain. It then sets up the same list and adapter as SpeedUpWindow, and
 * speedUpItem is a no-op here.
 */
package com.belleria.war2victory.game.ui.speedhelp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.game.ui.speedup.SpeedUpWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public abstract class SpeedHelpWindow extends SpeedUpWindow {
	/** 帮助按钮 */
	protected ImageButton helpButton;
	protected TextView helpWord;
	/** 帮助图标 */
	protected ImageView helpIcon;
	/** 帮助标题 */
	protected TextView helpTitleText;
	/** 帮助内容 */
	protected TextView contentText;
	/** 剩余时间是否大于五分钟 */
	protected boolean isLongDuration = false;
	/** 右栏视图 */
	protected View scrollView;

	public SpeedHelpWindow(String title, long remainingTime, long totalTime, GameWindow parentWindow) {
		super(title, remainingTime, totalTime, parentWindow);
	}

	@Override
	protected View createRightView() {
		final View v = View.inflate(activity, R.layout.building_speed_help_right_layout, null);
		scrollView = v;

		helpIcon = (ImageView) v.findViewById(R.id.help_icon);
		helpTitleText = (TextView) v.findViewById(R.id.help_title);
		contentText = (TextView) v.findViewById(R.id.help_content);
		helpButton = (ImageButton) v.findViewById(R.id.help_button);
		helpWord = (TextView) v.findViewById(R.id.help_button_word);

		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 1);

				onHelpClick();
			}
		});

		// 300000 ms is five minutes: with 360000 remaining the long help is shown, and with
		// exactly 300000 the short help. The check runs once, when the view is built.
		isLongDuration = remainingTime > 300000;

		if (isLongDuration) {
			showLongHelp();
		} else {
			showShortHelp();
		}

		listView = (NoScrollListView) v.findViewById(R.id.list_view);
		listView.setStretched(stretchList);
		// As in the parent, the shared static flag is applied to this list and then reset to true,
		// so a false value only affects one window.
		stretchList = true;

		adapter = new SpeedUpAdapter(activity);
		listView.setAdapter(adapter);

		return v;
	}

	@Override
	public void speedUpItem(ConfirmEvent event, int index, boolean isConfirmed) {

	}

	public abstract void showShortHelp();

	public abstract void showLongHelp();

	public abstract void onHelpClick();

	/**
	 * Same effect as tapping the help button, but without the button sound.
	 */
	public void onHelp() {
		onHelpClick();
	}

	public ImageButton getHelpButton() {
		return helpButton;
	}

	public View getScrollView() {
		return scrollView;
	}
}

/*
 * Builds the exit confirmation alert: a scrollable message plus red leave buttons and a green stay
 * button, each wired through an AlertCallback to one of the public action methods. The constructor
 * creates all three buttons first, then addButtons decides which ones go into the inherited
 * buttons list, so showAllButtons must be assigned before that call. Leaving restarts the game
 * through the shared GameActivity instance. Logging out first exits the SDK account and restarts
 * only when the session is no longer connected.
 */
package com.belleria.war2victory.layout.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.ui.alert.AlertCallback;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertView;

import java.util.ArrayList;

/**
 * 退出游戏对话框
 */
public class ExitGameDialog extends AlertContent {

	/**
	 * 是否显示所有按钮
	 */
	private boolean showAllButtons = false;

	/**
	 * Taken from GameActivity.instance, which the constructor also uses for inflation, so that
	 * instance must be set before any dialog is built.
	 */
	protected final Context context;

	protected final TextView messageText;
	protected final AlertView leaveButton, logoutButton, stayButton;

	/**
	 * @param showAllButtons 是否显示“注销并离开”按钮，false表示不显示
	 */
	public ExitGameDialog(boolean showAllButtons) {
		this.showAllButtons = showAllButtons;
		// A fresh list is assigned before addButtons fills it, so the buttons appear in the order
		// they are added.
		buttons = new ArrayList<AlertView>();
		context = GameActivity.instance;
		contentView = View.inflate(GameActivity.instance, R.layout.alert_infoalert_content, null);
		messageText = (TextView) contentView.findViewById(R.id.infoalert_text);
		// A scrolling movement method lets a long exit message scroll inside the content view
		// instead of being cut off.
		messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
		messageText.setText(R.string.exit_game);

		leaveButton = new AlertView(GameActivity.instance, R.layout.alert_button_red);
		leaveButton.setButtonText(R.string.exit_game_leave);
		leaveButton.setButtonAction(0, new AlertCallback() {
			@Override
			public void onConfirm() {
				leaveGame();
			}
		});

		logoutButton = new AlertView(GameActivity.instance, R.layout.alert_button_red);
		logoutButton.setButtonText(R.string.exit_game_logout_leave);
		logoutButton.setButtonAction(0, new AlertCallback() {
			@Override
			public void onConfirm() {
				logoutAndLeave();
			}
		});

		stayButton = new AlertView(GameActivity.instance, R.layout.alert_button_green);
		stayButton.setButtonText(R.string.exit_game_stay);
		stayButton.setButtonAction(1, new AlertCallback() {
			@Override
			public void onConfirm() {
				stayInGame();

			}
		});

		addButtons();
	}

	/**
	 * With all buttons, the order is leave, logout-and-leave, stay, and the size is switched to
	 * Middle. The two-button case leaves the size untouched.
	 */
	protected void addButtons() {
		if (showAllButtons) {
			buttons.add(leaveButton);
			buttons.add(logoutButton);
			buttons.add(stayButton);
			setSize(AlertSize.Middle);
		} else {
			buttons.add(leaveButton);
			buttons.add(stayButton);
		}
	}

	/**
	 * Does nothing here. Being public and non-final, it can be overridden by a subclass to react
	 * to staying.
	 */
	public void stayInGame() {

	}

	public void leaveGame() {
		GameActivity.instance.restartGame();
	}

	public void logoutAndLeave() {
		GameActivity.instance.sessionManager.exitSdkAccount();
		// If the session is still connected after exitSdkAccount returns, no restart happens here.
		if (!SessionState.connected) {
			GameActivity.instance.restartGame();
		}
	}
}

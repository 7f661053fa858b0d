/*
 * Builds an alert body with a scrollable text and two buttons. The yellow one calls onConfirm,
 * which sends InfoAlertTask(1), and the other calls onCancel, which does nothing here. The
 * constructor creates the buttons list, inflates the content and sets the default color, title and
 * text. It then runs initButtons, which ends in addButtons; subclasses can override these hooks or
 * call setText to change the wording or the button set.
 */
package com.belleria.war2victory.game.ui.speedhelp;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.tasks.common.alert.InfoAlertTask;
import com.belleria.war2victory.game.ui.alert.AlertCallback;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertView;

import java.util.ArrayList;

public class InfoAlertWindow extends AlertContent {
	protected final Context context;
	protected AlertView yellowButton;
	protected AlertView cancelButton;
	protected final TextView contentText;

	public InfoAlertWindow(final Context context) {
		// Must come first: addButtons, reached from initButtons below, appends to this list.
		buttons = new ArrayList<AlertView>();

		this.context = context;
		contentView = View.inflate(context, R.layout.alert_infoalert_content, null);
		contentText = (TextView) contentView.findViewById(R.id.infoalert_text);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

		setTextColor(context.getResources().getColor(R.color.text_content));
		setTitle(context.getString(R.string.nv01s181));
		setText(R.string.nv01s182);

		// Runs from the constructor, so an override in a subclass executes before that subclass's
		// own field initializers.
		initButtons();
	}

	public void setText(final int resId) {
		contentText.setText(resId);
	}

	public void setTextColor(final int color) {
		contentText.setTextColor(color);
	}

	protected void initButtons() {
		yellowButton = new AlertView(this.context, R.layout.alert_button_yellow);
		yellowButton.setButtonText(R.string.G001502);
		yellowButton.setButtonAction(0, new AlertCallback() {
			@Override
			public void onConfirm() {
				InfoAlertWindow.this.onConfirm();
			}
		});

		cancelButton = new AlertView(this.context, R.layout.alert_button);
		cancelButton.setButtonText(R.string.S470);
		cancelButton.setButtonAction(1, new AlertCallback() {
			@Override
			public void onConfirm() {
				InfoAlertWindow.this.onCancel();
			}
		});

		addButtons();
	}

	protected void addButtons() {
		buttons.add(yellowButton);
		buttons.add(cancelButton);
	}

	public void onConfirm() {
		new InfoAlertTask(1).sendRequest();
	}

	public void onCancel() {

	}
}

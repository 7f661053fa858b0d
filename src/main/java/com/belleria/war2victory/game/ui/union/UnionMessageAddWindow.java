/*
 * Form window for posting a union message: it holds title and content inputs, and its bottom
 * button checks both and sends them through a ConfirmOrderAction. An empty field produces a toast
 * instead of a request.
 */
package com.belleria.war2victory.game.ui.union;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.logic.union.action.ConfirmOrderAction;
import com.belleria.war2victory.game.logic.union.args.OrderArgs;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class UnionMessageAddWindow extends GameWindow implements
		View.OnClickListener {
	/**
	 * Built on the GameActivity.instance singleton rather than on a passed activity.
	 */
	public UnionMessageAddWindow(GameWindow parent) {
		super(GameActivity.instance, parent);
		this.setTitle(R.string.S50343);
	}

	private EditText titleInput;
	private EditText contentInput;

	/**
	 * The inputs stored here are read by onClick, so the content view must exist before the submit
	 * button is used.
	 */
	@Override
	public View createContentView() {
		View view = View.inflate(activity, R.layout.union_message_add, null);
		titleInput = (EditText) view.findViewById(R.id.union_msg_title_input);
		contentInput = (EditText) view
				.findViewById(R.id.union_msg_content_input);
		return view;
	}

	@Override
	public View createBottomView() {
		View view = View.inflate(activity,
				R.layout.union_messageboard_bottom, null);
		Button sumbit = (Button) view.findViewById(R.id.message_add);
		sumbit.setText(R.string.S10137);
		// The window itself handles the submit button.
		sumbit.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		ButtonSoundPlayer.playButtonSound((byte) 0);
		String title = titleInput.getText().toString().trim();
		String content = contentInput.getText().toString().trim();
		// Content is checked before title, so when both are empty only the content message
		// appears; text of only spaces counts as empty because both values were trimmed.
		if (TextUtils.isEmpty(content)) {
			MainUi.getInstance().animToast
					.showToastResource(R.string.feesback_content_empty);
		} else if (TextUtils.isEmpty(title)) {
			MainUi.getInstance().animToast.showToastResource(R.string.S60024);
		} else {
			// Only trimmed, non-empty values reach the request.
			OrderArgs reqData = new OrderArgs();
			reqData.title = title;
			reqData.content = content;

			ConfirmOrderAction action = new ConfirmOrderAction(reqData);
			action.reload();

		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onExit() {
	}
}

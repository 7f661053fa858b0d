/*
 * Dialog that asks for a name and, on its primary action, starts a ShowDetailAction carrying the
 * trimmed name and the parent window; blank input starts nothing.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.union.action.ShowDetailAction;
import com.belleria.war2victory.game.logic.union.args.DetailArgs;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class FindByNameWindow extends BaseAlert {

	private final EditText nameInput;
	private final GameWindow parentWindow;

	public FindByNameWindow(Context context, GameWindow parent) {
		super(context);
		this.parentWindow = parent;

		contentView = View.inflate(context, R.layout.find_by_name_layout, null);
		nameInput = (EditText) contentView.findViewById(R.id.name_input);
	}

	@Override
	public void onPrimaryAction() {
		// Text of only spaces is empty after trimming, so it sends no request.
		if (!nameInput.getText().toString().trim().equals("")) {
			DetailArgs reqData = new DetailArgs();
			reqData.name = nameInput.getText().toString().trim();
			// The parent window travels with the request inside the args.
			reqData.window = parentWindow;

			ShowDetailAction action = new ShowDetailAction(reqData);
			action.reload();
		}
	}
}

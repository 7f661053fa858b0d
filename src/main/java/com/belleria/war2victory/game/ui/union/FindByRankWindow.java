/*
 * Dialog that reads a rank number and starts a LegacyStatusAction with that rank and the type byte
 * given to the constructor; input that is not a positive integer is ignored.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.union.action.LegacyStatusAction;
import com.belleria.war2victory.game.logic.union.args.StatusArgs;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class FindByRankWindow extends BaseAlert {

	private final EditText rankInput;
	/**
	 * Sent unchanged as the request's type, not as the entered rank.
	 */
	private final byte rank;

	public FindByRankWindow(Context context, byte rank) {
		super(context);
		this.rank = rank;

		contentView = View.inflate(context, R.layout.find_by_rank_layout, null);
		rankInput = (EditText) contentView.findViewById(R.id.rank_input);
		rankInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	@Override
	public void onPrimaryAction() {
		if (!rankInput.getText().toString().equals("")) {
			int r = 0;
			// Text that parseInt rejects, such as "abc", " 5" with its untrimmed space, or a value
			// above Integer.MAX_VALUE, returns without a request, as do 0 and negative numbers.
			try {
				r = Integer.parseInt(rankInput.getText().toString());
				if (r <= 0) {
					return;
				}
			} catch (Exception e) {
				return;
			}

			StatusArgs reqData = new StatusArgs();
			reqData.rank = r;
			reqData.type = rank;
			LegacyStatusAction action = new LegacyStatusAction(reqData);
			action.reload();
		}
	}
}

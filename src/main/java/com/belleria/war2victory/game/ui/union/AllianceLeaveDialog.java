/*
 * Confirmation alert with the S09416 message. Confirming sends a ViewRefreshAction request and
 * nothing else.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.union.action.ViewRefreshAction;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class AllianceLeaveDialog extends BaseAlert {

	public AllianceLeaveDialog(Context context) {
		super(context);
		setMessage(R.string.S09416);
	}

	@Override
	public void onPrimaryAction() {
		new ViewRefreshAction().sendRequest();
	}
}

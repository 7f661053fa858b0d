/*
 * A confirm alert showing message S50037. Its primary action creates a new RefreshAction and calls
 * reload on it.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.union.action.RefreshAction;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class UnionConfirmDialog extends BaseAlert {

	public UnionConfirmDialog(Context context) {
		super(context);
		setMessage(R.string.S50037);
	}

	@Override
	public void onPrimaryAction() {
		RefreshAction action = new RefreshAction();
		action.reload();
	}

}

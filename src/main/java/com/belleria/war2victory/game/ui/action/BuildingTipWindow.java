/*
 * Shows an alert with the fixed S120 message. Confirming it through onPrimaryAction creates a new
 * BuffRequest and calls reload on it.
 */
package com.belleria.war2victory.game.ui.action;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.union.action.BuffRequest;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class BuildingTipWindow extends BaseAlert
{
	private Context context;

	public BuildingTipWindow(Context context)
	{
		super(context);
		this.context = context;
		this.setMessage(R.string.S120);
	}
	
	@Override
	public void onPrimaryAction()
	{
		BuffRequest buff = new BuffRequest();
		buff.reload();
	}
}

/*
 * Confirmation alert about one target, whose message is the S540 string formatted with the
 * target's name. Confirming copies the stored id and name into a PurchaseArgs and sends it through
 * an ItemPurchaseAction. No check is made before sending.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.union.action.ItemPurchaseAction;
import com.belleria.war2victory.game.logic.union.args.PurchaseArgs;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class AllianceApplyDialog extends BaseAlert {
	private String targetName;
	private long targetId;

	public AllianceApplyDialog(Context context,String targetName,long targetId) {
		super(context);
		this.targetName = targetName;
		this.targetId = targetId;
		// The S540 string must contain one format placeholder for the name; the name is formatted
		// in once here, at construction.
		setMessage(String.format(context.getString(R.string.S540), targetName));
	}

	@Override
	public void onPrimaryAction() {
		PurchaseArgs data=new PurchaseArgs();
		data.targetId = targetId;
		data.targetName = targetName;
		new ItemPurchaseAction(data).sendRequest();
	}
}

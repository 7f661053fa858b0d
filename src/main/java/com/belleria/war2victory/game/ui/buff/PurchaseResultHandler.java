/*
 * Acts on a purchase result code. Code 1 shows the S109 toast and refreshes the window stored in
 * the order, -2 shows a ConfirmAlert, and any other code does nothing.
 */
package com.belleria.war2victory.game.ui.buff;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.request.PurchaseOrder;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.ConfirmAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class PurchaseResultHandler {

	private final Context context;
	private final int resultCode;
	private final PurchaseOrder order;

	public PurchaseResultHandler(Context context, int resultCode, PurchaseOrder order) {
		this.context = context;
		this.resultCode = resultCode;
		this.order = order;
	}

	public void handleResult() {
		if (resultCode == 1) {
			MainUi.getInstance().animToast.showToastResource(R.string.S109);
			// order.window must be non-null here; ChestBuyWindow sets it to itself when building
			// the order.
			order.window.onRefresh();
		} else if (resultCode == -2) {
			AlertManager.show(context, new ConfirmAlert(context));
		}
	}

}

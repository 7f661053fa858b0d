/*
 * Callback run when an alert button is confirmed, after hiding.
 */
package com.belleria.war2victory.game.ui.alert;

public interface AlertCallback {
	
	/** 按钮回调 */
	public void onConfirm();
}

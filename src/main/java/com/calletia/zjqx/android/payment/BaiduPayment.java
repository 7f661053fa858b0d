/*
 * Runs a purchase in two stages. startPayment stores the product and sends an order request
 * through PayClient with this object as listener. onMessage receives the reply and passes the
 * serial of a successful order message to sendPayment, which builds a PayOrderInfo and opens the
 * Baidu SDK payment. When payment succeeds, it sends command 1005 and then shows a success dialog.
 * sendPayment reads product, so startPayment must run before any order reply is handled.
 */
package com.calletia.zjqx.android.payment;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.belleria.pay.core.PayClient;
import com.belleria.pay.core.PayListener;
import com.belleria.pay.core.message.PayMessage;
import com.belleria.pay.order.OrderMessage;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.status.PayOrder;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.InfoAlert;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;
import com.calletia.zjqx.android.login.BaiduLogin;

public class BaiduPayment implements PayListener {

	private Context context;
	private PayOrder product;
	private String orderSerial;
	private int rate;

	public BaiduPayment(Context context, int rate) {
		this.context = context;
		this.rate = rate;
	}

	@Override
	public void onMessage(PayMessage message) {
		// Any status other than 1 is shown as status plus 200, so status 3 is reported as code
		// 203.
		if (message.status != 1) {
			showPayError(message.status + 200, "");
			GameActivity.instance.hideLoading();
			return;
		}
		switch (message.type) {
		// Only type 3 is handled; replies of other types with status 1 are ignored.
		case 3:
			OrderMessage data = (OrderMessage) message;
			if (TextUtils.isEmpty(data.orderSerial)) {
				// A reply without a serial is reported as code -3.
				showPayError(-3, "");
			} else {
				orderSerial = data.orderSerial;
				sendPayment(orderSerial);
			}
			break;
		}
	}

	private void sendPayment(String orderSerial) {
		// Integer division keeps whole currency units. For example, priceCent 1000 gives price 10,
		// so the total sent is 1000 cents, and with rate 1000 the ratio is 100.
		int price = product.priceCent / 100;
		final int ratio = rate / price;
		PayOrderInfo payData = new PayOrderInfo();
		payData.setCooperatorOrderSerial(orderSerial);
		payData.setProductName(context.getString(R.string.S140));
		payData.setTotalPriceCent(price * 100);
		payData.setRatio(ratio);
		payData.setExtInfo("none");
		payData.setCpUid(BaiduLogin.loginUid);
		BDGameSDK.pay(GameActivity.instance, payData, null,
				new IResponse<PayOrderInfo>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							PayOrderInfo extraData) {
						switch (resultCode) {
						case -32:
						// Result -32 is handled the same as 0: command 1005 is sent, and the
						// success dialog appears once it finishes.
						case 0:
							GameActivity.instance.showLoading();
							CommandManager.getInstance().sendCommands(true,
									new CommandListener() {
										@Override
										public void onCmmandFinished(
												NetCommand c) {
											GameActivity.instance
													.hideLoading();
											DialogUtils.showDialogResource(
													R.string.pay_success,
													null);
										}
									}, new int[] { 1005 });
							break;
						case -31:
							GameActivity.instance.hideLoading();
							// The SDK's description is placed in front of the error text.
							showPayError(999, resultDesc);
							break;
						case -30:
							GameActivity.instance.hideLoading();
							break;
						default:
							break;
						}
					}
				});
	}

	private static void showPayError(int resultCode, String m) {
		GameActivity.instance.hideLoading();
		// The format string takes the pay_error_1 text and the numeric code. A non-empty m is put
		// in front, followed by a comma.
		String str = String.format(
				GameActivity.instance.getString(R.string.S10672),
				GameActivity.instance.getString(R.string.pay_error_1),
				resultCode);
		if (!TextUtils.isEmpty(m)) {
			str = new StringBuilder(m).append(",").append(str).toString();
		}
		AlertManager.show(GameActivity.instance,
				new InfoAlert(GameActivity.instance, str));
	}

	public void startPayment(PayOrder product) {
		LoadingIndicator.show();
		this.product = product;
		OrderMessage data = new OrderMessage();
		data.init("YOUR_APP_ID", SessionState.accountName,
				SessionState.serverId, "002060000", "bddk_add_zh_002",
				"CNY", "zh", 1d * this.product.priceCent / 100d,
				this.product.itemId);
		PayClient.getInstance().send(this, data);
	}
}

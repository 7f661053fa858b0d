// Stand-in for the maker's billing SDK; the billing service is not rebuilt here. Every order is
// answered unpaid: a message with status 0 and no serial.
package com.belleria.pay.core;

import com.belleria.pay.core.message.PayMessage;

public class PayClient {
	private static final PayClient instance = new PayClient();

	public static PayClient getInstance() {
		return instance;
	}

	public void send(PayListener listener, PayMessage message) {
		message.status = 0;
		listener.onMessage(message);
	}
}

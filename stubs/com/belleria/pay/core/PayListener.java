// Stand-in for the maker's billing SDK: receives its messages.
package com.belleria.pay.core;

import com.belleria.pay.core.message.PayMessage;

public interface PayListener {
	void onMessage(PayMessage message);
}

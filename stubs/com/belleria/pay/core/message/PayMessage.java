// Stand-in for the maker's billing SDK: a message handed to PayListener.onMessage.
package com.belleria.pay.core.message;

public class PayMessage {
	/** 1 is success. */
	public int status;
	/** 3 is an order message. */
	public int type;
}

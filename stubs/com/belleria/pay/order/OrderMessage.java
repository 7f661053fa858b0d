// Stand-in for the maker's billing SDK: an order request and its answer.
package com.belleria.pay.order;

import com.belleria.pay.core.message.PayMessage;

public class OrderMessage extends PayMessage {
	public String orderSerial;
	public String appId;
	public String account;
	public int serverId;
	public String channel;
	public String productId;
	public String currency;
	public String language;
	public double amount;
	public int itemId;

	public OrderMessage() {
		type = 3;
	}

	public void init(String appId, String account, int serverId, String channel,
			String productId, String currency, String language, double amount,
			int itemId) {
		this.appId = appId;
		this.account = account;
		this.serverId = serverId;
		this.channel = channel;
		this.productId = productId;
		this.currency = currency;
		this.language = language;
		this.amount = amount;
		this.itemId = itemId;
	}
}

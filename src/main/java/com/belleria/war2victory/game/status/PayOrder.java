package com.belleria.war2victory.game.status;

/**
 * A product to pay for: its name and description, its price in cents and its id.
 */
public class PayOrder {
	public final String name;
	public final String description;
	public final int priceCent;
	public final int itemId;

	public PayOrder(String name, String description, int priceCent, int itemId) {
		this.name = name;
		this.description = description;
		this.priceCent = priceCent;
		this.itemId = itemId;
	}
}

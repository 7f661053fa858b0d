package com.belleria.war2victory.data.net.expedition;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * An item that raises the army limit of a march: its count owned, its price, the limit it adds
 * and the oil cost it saves, in percent.
 */
public class OfficerChoice {
	public int id;
	public String name;
	public String icon;
	public String description;
	public int count;
	public int price;
	public int limitBonus;
	public int oilReduction;

	public OfficerChoice(NetBuffer buffer) {
		id = buffer.readInt();
		name = buffer.readString();
		icon = buffer.readString();
		description = buffer.readString();
		count = buffer.readInt();
		price = buffer.readInt();
		limitBonus = buffer.readInt();
		oilReduction = buffer.readInt();
	}
}

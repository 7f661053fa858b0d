/*
 * Sends a city id and a slot id. On reply state 1, it reads one city form's full details:
 * ownership bytes, times, prices, bonus values and a condition string.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Details of one city form (2008): ownership, time left, prices, bonuses and the use condition.
 */
public class StopRequest extends NetCommand {
	private long cityId;
	private int slotId;
	public int formId;
	public String name;
	public String icon;
	public byte owned;
	public byte inUse;
	public byte useLocked;
	public long remainingTime;
	public int price;
	public int priceKey;
	public byte onSale;
	public int salePrice;
	public long saleRemainingTime;
	public byte bonusPositive;
	public int moneyDuration;
	public int holdValueA;
	public int holdValueB;
	public byte moneyPositive;
	public long moneyValue;
	public String condition;

	public StopRequest() {
		protocolId = 2008;
	}

	/**
	 * These two are written as a long and then an int. They stay 0 when this is not called.
	 */
	public void setStopArgs(long cityId, int slotId) {
		this.cityId = cityId;
		this.slotId = slotId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(cityId);
		buffer.writeInt(slotId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On any other state, every detail field keeps the value from the last successful reply.
		if (stateCode != 1) {
			return;
		}
		// The first twelve reads follow CityFormItem's layout, except that the third byte here is
		// useLocked instead of buyable. The bonus, money and condition fields follow after them.
		formId = buffer.readInt();
		name = buffer.readString();
		icon = buffer.readString();
		owned = buffer.readByte();
		inUse = buffer.readByte();
		useLocked = buffer.readByte();
		remainingTime = buffer.readLong();
		price = buffer.readInt();
		priceKey = buffer.readInt();
		onSale = buffer.readByte();
		salePrice = buffer.readInt();
		saleRemainingTime = buffer.readLong();
		// From here on come the extra fields: a byte, three ints, a byte, a long, and the closing
		// string.
		bonusPositive = buffer.readByte();
		moneyDuration = buffer.readInt();
		holdValueA = buffer.readInt();
		holdValueB = buffer.readInt();
		moneyPositive = buffer.readByte();
		moneyValue = buffer.readLong();
		condition = buffer.readString();
	}
}

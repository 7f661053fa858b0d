/*
 * Sends a long and an int, and on reply state 1 reads a page number, a page count and a counted
 * list of city forms.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One page of the city forms (2006).
 */
public class MoveRequest extends NetCommand {
	private long first;
	private int second;
	public int currentPage;
	public int totalPages;
	public ArrayList<CityFormItem> items = new ArrayList<CityFormItem>();

	public MoveRequest() {
		protocolId = 2006;
	}

	/**
	 * The two values are written in this order, a long then an int. They stay 0 if this is never
	 * called.
	 */
	public void setMoveArgs(long first, int second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(first);
		buffer.writeInt(second);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// When the state is not 1, nothing is read, and the page fields and items keep the last
		// page that was read.
		if (stateCode != 1) {
			return;
		}
		currentPage = buffer.readInt();
		totalPages = buffer.readInt();
		// Clearing first means items holds only the latest page, unlike the chat lists, which add
		// on.
		items.clear();
		int count = buffer.readInt();
		// A count of 0 or less leaves items empty.
		for (int i = 0; i < count; i++) {
			items.add(new CityFormItem(buffer));
		}
	}
}

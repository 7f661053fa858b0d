/*
 * Sends side, mode, page, resource type and a remark string under protocol 16006. When stateCode
 * is 1, it reads the side flag, the page position and a counted list of BourseItem. setParams
 * should be called before sending, since page otherwise goes out as 0.
 */
package com.belleria.war2victory.data.net.bourse;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One page of the open trades, filtered by the request's side, mode, resource and remark.
 */
public class BourseBuyList extends NetCommand {

	private byte sell;
	private int buyMode;
	private int page;
	private int resourceType;
	private String remark = "";

	public int sellFlag;
	public int currentPage;
	public int totalPages;
	public int count;
	private ArrayList<BourseItem> items = new ArrayList<BourseItem>();

	public BourseBuyList() {
		protocolId = 16006;
	}

	public void setParams(byte sell, int buyMode, int page, int resourceType, String remark) {
		this.sell = sell;
		this.buyMode = buyMode;
		this.page = page;
		this.resourceType = resourceType;
		this.remark = remark;
	}

	/**
	 * Returns the list itself, not a copy. A later parse installs a new list, so a reference kept
	 * from before still shows the old page.
	 */
	public ArrayList<BourseItem> getItems() {
		return items;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// Side, mode and resource type go out as single bytes and page as an int, in this order,
		// followed by the remark.
		buffer.writeByte(sell);
		buffer.writeByte(buyMode);
		buffer.writeInt(page);
		buffer.writeByte(resourceType);
		buffer.writeString(remark);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		sellFlag = buffer.readByte();
		currentPage = buffer.readInt();
		totalPages = buffer.readInt();
		count = buffer.readInt();
		items = new ArrayList<BourseItem>();
		for (int i = 0; i < count; i++) {
			BourseItem item = new BourseItem();
			item.read(buffer);
			items.add(item);
		}
	}
}

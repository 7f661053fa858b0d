/*
 * Sends a category byte and a page under protocol 19008. It files the returned IntelReports under
 * that category in reports and leaves the other categories' lists untouched.
 */
package com.belleria.war2victory.data.net.army;

import android.util.SparseArray;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.protocol.message.IntelReport;

import java.util.ArrayList;


/**
 * One page of army reports of a category (19008). Each category keeps its own list; a new page
 * replaces only that category's list.
 */
public class ArmyCommand extends NetCommand {
	private byte category;
	private int page = 1;
	public int currentPage;
	public int totalPages;
	public SparseArray<ArrayList<IntelReport>> reports = new SparseArray<ArrayList<IntelReport>>();

	public ArmyCommand() {
		protocolId = 19008;
	}

	public void setQuery(byte category, int page) {
		this.category = category;
		this.page = page;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(category);
		buffer.writeInt(page);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		currentPage = buffer.readInt();
		totalPages = buffer.readInt();
		int count = buffer.readInt();
		// Each IntelReport is built straight from the buffer with the category, so its constructor
		// must consume exactly one report's bytes.
		ArrayList<IntelReport> list = new ArrayList<IntelReport>(count);
		for (int i = 0; i < count; i++) {
			list.add(new IntelReport(buffer, category));
		}
		// The key is the category field at parse time. Calling setQuery between sending and
		// parsing would store the page under the new category.
		reports.put(category, list);
	}
}

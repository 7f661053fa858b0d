/*
 * Requests a page of reports with protocol 19007 and reads back the current page, total pages,
 * pending count and that page's entries.
 */
package com.belleria.war2victory.data.net.task;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.protocol.message.IntelReport;

import java.util.ArrayList;

/**
 * One page of the enemy reports against the player, with the number still pending.
 */
public class TaskData extends NetCommand {

	/**
	 * Starts at 1, so a request sent without setPage asks for the first page.
	 */
	private int page = 1;

	public int currentPage;
	public int totalPages;
	public int pendingCount;
	public ArrayList<IntelReport> entries = new ArrayList<IntelReport>();

	public TaskData() {
		protocolId = 19007;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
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
		pendingCount = buffer.readInt();
		int count = buffer.readInt();
		// A new list is built for each reply. Each report is read by IntelReport from the shared
		// buffer, using up its bytes before the next report is read.
		entries = new ArrayList<IntelReport>();
		for (int i = 0; i < count; i++) {
			entries.add(new IntelReport(buffer, 2));
		}
	}
}

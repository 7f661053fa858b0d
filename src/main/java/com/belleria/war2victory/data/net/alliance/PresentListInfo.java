/*
 * Sends a page number under protocol 5051. When stateCode is 1, it reads the page position, the
 * total pages and a counted list of present entries. The page sent is 1 until setPage changes it.
 */
package com.belleria.war2victory.data.net.alliance;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 按页请求军团礼包列表
 */
public class PresentListInfo extends NetCommand {
	public ArrayList<PresentEntry> presents = new ArrayList<PresentEntry>();
	public int currentPage = 1;
	public int totalPages;
	private int page = 1;

	public PresentListInfo() {
		this.protocolId = 5051;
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

	/**
	 * expireTime arrives as the time left in milliseconds.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			currentPage = buffer.readInt();
			totalPages = buffer.readInt();
			// A negative count makes the ArrayList constructor throw IllegalArgumentException
			// before any entry is read.
			int count = buffer.readInt();
			ArrayList<PresentEntry> list = new ArrayList<PresentEntry>(count);
			for (int i = 0; i < count; i++) {
				PresentEntry entry = new PresentEntry();
				entry.id = buffer.readLong();
				entry.senderName = buffer.readString();
				entry.description = buffer.readString();
				entry.iconType = buffer.readInt();
				entry.iconId = buffer.readInt();
				entry.state = buffer.readByte();
				entry.expireTime = buffer.readLong();
				list.add(entry);
			}
			// The list is replaced, not cleared, so a reference taken from an earlier parse keeps
			// the old entries.
			presents = list;
		}
	}
}

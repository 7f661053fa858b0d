/*
 * Protocol 14001 sends only the base request. A stateCode 1 reply sets count and builds a new list
 * of posts, each read as id, title, author, date and topValue in that order.
 */
package com.belleria.war2victory.data.net.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The posts on the union message board.
 */
public class MessageBoardData extends NetCommand {

	public int count;
	public ArrayList<MessageItem> list = new ArrayList<MessageItem>();

	public MessageBoardData() {
		protocolId = 14001;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		count = buffer.readInt();
		// A new list is made rather than cleared, so a reference handed out earlier keeps the
		// previous posts. After a parse, count equals list.size() whenever count is 0 or more.
		list = new ArrayList<MessageItem>();
		for (int i = 0; i < count; i++) {
			MessageItem item = new MessageItem();
			item.id = buffer.readLong();
			item.title = buffer.readString();
			item.author = buffer.readString();
			item.date = buffer.readLong();
			item.topValue = buffer.readInt();
			list.add(item);
		}
	}
}

/*
 * Pages through challenges under protocol id 18005. buildRequest writes the challenge id, action
 * and page; parseResponse reads back the current challenge id, the page numbers and one
 * ChallengeItem per entry. Page defaults to 1 and action to 0 until they are set.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.action.ChallengeItem;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 挑战列表，按页请求；回复带回当前挑战编号、分页与本页的挑战
 */
public class ActionRequest extends NetCommand {
	public long challengeId;
	public int currentPage = 1;
	public int totalPages;
	public ArrayList<ChallengeItem> challenges = new ArrayList<ChallengeItem>();
	private int action;
	private int page = 1;

	public ActionRequest() {
		this.protocolId = 18005;
	}

	public void setChallengeId(long challengeId) {
		this.challengeId = challengeId;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(challengeId);
		buffer.writeInt(action);
		buffer.writeInt(page);
		return buffer;
	}

	/**
	 * remainTime arrives as the time left in milliseconds.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// The server's challenge id overwrites the one that was sent, so a later request on
			// the same object sends this returned id.
			challengeId = buffer.readLong();
			currentPage = buffer.readInt();
			totalPages = buffer.readInt();
			int count = buffer.readInt();
			// Entries go into a fresh list that replaces challenges only after every entry is
			// read, so code still holding the old list keeps the previous page.
			ArrayList<ChallengeItem> list = new ArrayList<ChallengeItem>(count);
			for (int i = 0; i < count; i++) {
				ChallengeItem item = new ChallengeItem();
				item.challengeId = buffer.readLong();
				item.role = buffer.readByte();
				item.state = buffer.readByte();
				item.senderName = buffer.readString();
				item.receiverName = buffer.readString();
				item.headUrl = buffer.readString();
				item.officerId = buffer.readLong();
				item.remainTime = buffer.readLong();
				list.add(item);
			}
			challenges = list;
		}
	}
}

package com.belleria.war2victory.game.status;

import com.belleria.war2victory.game.chat.message.ChatMessage;

import java.util.ArrayList;

/**
 * The messages of one chat channel, oldest first, with the send times that bound them: the
 * oldest and newest loaded ones, and the newest one the server has told of. Local notices (send
 * time -1) move no bound.
 */
public class ChatList extends ArrayList<ChatMessage> {

	private static final long serialVersionUID = 1L;

	/** Messages kept per channel; the oldest go first. */
	private static final int LIMIT = 200;

	private long oldestTime = -1L;
	private long loadedTime = -1L;
	private long latestTime = -1L;

	public void add(ChatMessage msg, MessageOrder order, boolean hasNew) {
		if (order == MessageOrder.FIRST) {
			add(0, msg);
			if (msg.sendTime >= 0 && (oldestTime < 0 || msg.sendTime < oldestTime)) {
				oldestTime = msg.sendTime;
			}
			if (loadedTime < 0 && msg.sendTime >= 0) {
				loadedTime = latestTime = msg.sendTime;
			}
		} else {
			add(msg);
			if (msg.sendTime >= 0) {
				loadedTime = msg.sendTime;
				if (msg.sendTime > latestTime) {
					latestTime = msg.sendTime;
				}
				if (oldestTime < 0) {
					oldestTime = msg.sendTime;
				}
			}
			while (size() > LIMIT) {
				remove(0);
				oldestTime = -1L;
				for (ChatMessage m : this) {
					if (m.sendTime >= 0) {
						oldestTime = m.sendTime;
						break;
					}
				}
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
		oldestTime = loadedTime = latestTime = -1L;
	}

	public long getOldestTime() {
		return oldestTime;
	}

	public long getLoadedTime() {
		return loadedTime;
	}

	public long getLatestTime() {
		return latestTime;
	}

	public void setLatestTime(long time) {
		latestTime = time;
	}
}

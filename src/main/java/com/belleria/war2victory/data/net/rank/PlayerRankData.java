/*
 * Asks for one page of a player ranking in the same row layout as PlayerRankCommand. Here page,
 * totalPages and highlightedRank are public fields with no getters, so callers read them directly.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 挑战玩家排行，按页请求；highlightedRank 为自己的名次（-1 为未上榜）
 */
public class PlayerRankData extends RankPageCommand {
	public ArrayList<PlayerRankEntry> items = new ArrayList<PlayerRankEntry>();
	public int page = 1;
	public int totalPages;
	public int highlightedRank = -1;

	public PlayerRankData() {
		this.protocolId = 24013;
	}

	public void setPage(int page) {
		requestPage(page);
	}

	/**
	 * Drops the rows of the last reply, so a window opened before the next reply shows none.
	 */
	public void reset() {
		items = new ArrayList<PlayerRankEntry>();
		page = 1;
		totalPages = 0;
		highlightedRank = -1;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// The reply opens with the page, the total pages and the own rank, then a row count and
		// that many PlayerRankEntry rows.
		if (stateCode == 1) {
			page = buffer.readInt();
			totalPages = buffer.readInt();
			highlightedRank = buffer.readInt();
			int count = buffer.readInt();
			ArrayList<PlayerRankEntry> list = new ArrayList<PlayerRankEntry>(count);
			for (int i = 0; i < count; i++) {
				list.add(PlayerRankEntry.read(buffer));
			}
			items = list;
		}
	}
}

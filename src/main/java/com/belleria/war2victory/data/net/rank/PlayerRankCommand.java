/*
 * Asks for one page of the player ranking and keeps the rows, page numbers and own rank of the
 * latest good reply. Rows use the PlayerRankEntry layout, which ChallengeRankModel also uses for
 * kinds 8 and 10.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 玩家排行，按页请求；myRank 为自己的名次（-1 为未上榜）
 */
public class PlayerRankCommand extends RankPageCommand {
	public ArrayList<PlayerRankEntry> players = new ArrayList<PlayerRankEntry>();
	public int currentPage = 1;
	public int totalPages;
	private int myRank = -1;

	public PlayerRankCommand() {
		this.protocolId = 24001;
	}

	public void setPage(int page) {
		requestPage(page);
	}

	/**
	 * Drops the rows of the last reply, so a window opened before the next reply shows none.
	 */
	public void reset() {
		players = new ArrayList<PlayerRankEntry>();
		currentPage = 1;
		totalPages = 0;
		myRank = -1;
	}

	public int getMyRank() {
		return myRank;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Any other state leaves every field as it was, including the values that reset() set.
		if (stateCode == 1) {
			currentPage = buffer.readInt();
			totalPages = buffer.readInt();
			myRank = buffer.readInt();
			int count = buffer.readInt();
			ArrayList<PlayerRankEntry> list = new ArrayList<PlayerRankEntry>(count);
			for (int i = 0; i < count; i++) {
				list.add(PlayerRankEntry.read(buffer));
			}
			// The list is swapped in whole after the loop and never filled in place.
			players = list;
		}
	}
}

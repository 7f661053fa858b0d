/*
 * Asks for one page of the challenge ranking through the inherited paging fields. It keeps the
 * rows, page numbers and own rank of the latest good reply, read back through getters.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 挑战排行，按页请求；selectedRank 为自己的名次（-1 为未上榜）
 */
public class ChallengeRankState extends RankPageCommand {
	public ArrayList<ChallengeRankData> ranks = new ArrayList<ChallengeRankData>();
	private int currentPage = 1;
	private int totalPages;
	private int selectedRank = -1;

	public ChallengeRankState() {
		this.protocolId = 24012;
	}

	/**
	 * Setting a page also clears any target set through setTargetId, because requestPage resets
	 * targetId to 0.
	 */
	public void setCurrentPage(int page) {
		requestPage(page);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * Drops the rows of the last reply, so a window opened before the next reply shows none.
	 */
	public void reset() {
		ranks = new ArrayList<ChallengeRankData>();
		currentPage = 1;
		totalPages = 0;
		selectedRank = -1;
	}

	public int getSelectedRank() {
		return selectedRank;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Failed replies change nothing, so after reset() and a failed reply the object reads page
		// 1 of 0, with rank -1.
		if (stateCode == 1) {
			currentPage = buffer.readInt();
			totalPages = buffer.readInt();
			selectedRank = buffer.readInt();
			int count = buffer.readInt();
			ArrayList<ChallengeRankData> list = new ArrayList<ChallengeRankData>(count);
			for (int i = 0; i < count; i++) {
				list.add(ChallengeRankData.read(buffer));
			}
			ranks = list;
		}
	}
}

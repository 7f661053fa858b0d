/*
 * Asks for one page of an army group ranking whose rows are ArmyGroupRankInfo objects, the same
 * row type ChallengeRankModel uses for kind 1. It keeps the rows, page numbers and own rank of the
 * latest good reply.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;

import java.util.ArrayList;

/**
 * 军团排行（军团页），按页请求；myRank 为自己军团的名次（-1 为未上榜）
 */
public class RankListModel extends RankPageCommand {
	public ArrayList<ArmyGroupRankInfo> rankList = new ArrayList<ArmyGroupRankInfo>();
	public int currentPage = 1;
	public int totalPages;
	private int myRank = -1;

	public RankListModel() {
		this.protocolId = 24008;
	}

	public void setPage(int page) {
		requestPage(page);
	}

	/**
	 * Drops the rows of the last reply, so a window opened before the next reply shows none.
	 */
	public void reset() {
		rankList = new ArrayList<ArmyGroupRankInfo>();
		currentPage = 1;
		totalPages = 0;
		myRank = -1;
	}

	public int getMyRank() {
		return myRank;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			currentPage = buffer.readInt();
			totalPages = buffer.readInt();
			myRank = buffer.readInt();
			int count = buffer.readInt();
			ArrayList<ArmyGroupRankInfo> list = new ArrayList<ArmyGroupRankInfo>(count);
			for (int i = 0; i < count; i++) {
				// Each row is created empty and then filled by info.read. The loop relies on that
				// call taking exactly one row from the shared buffer, so the next row starts where
				// it stops.
				ArmyGroupRankInfo info = new ArmyGroupRankInfo();
				info.read(buffer);
				list.add(info);
			}
			rankList = list;
		}
	}
}

/*
 * Asks for one page of the army group ranking through the paging fields it inherits. It keeps the
 * rows, page numbers and own rank from the latest good reply.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 军团排行，按页请求；ownRank 为自己军团的名次（-1 为未上榜）
 */
public class ArmyGroupRankListCommand extends RankPageCommand {
	public ArrayList<ArmyGroupRankItem> items = new ArrayList<ArmyGroupRankItem>();
	public int currentPage = 1;
	public int totalPages;
	public int result;
	private int ownRank = -1;

	public ArmyGroupRankListCommand() {
		this.protocolId = 24007;
	}

	public void setPage(int page) {
		requestPage(page);
	}

	/**
	 * Drops the rows of the last reply, so a window opened before the next reply shows none.
	 */
	public void reset() {
		items = new ArrayList<ArmyGroupRankItem>();
		currentPage = 1;
		totalPages = 0;
		ownRank = -1;
	}

	public int getOwnRank() {
		return ownRank;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// result copies stateCode on every reply, failures included, while the other fields change
		// only on state 1.
		result = stateCode;
		if (stateCode == 1) {
			currentPage = buffer.readInt();
			totalPages = buffer.readInt();
			ownRank = buffer.readInt();
			int count = buffer.readInt();
			ArrayList<ArmyGroupRankItem> list = new ArrayList<ArmyGroupRankItem>(count);
			for (int i = 0; i < count; i++) {
				list.add(ArmyGroupRankItem.read(buffer));
			}
			// The new list replaces items only after every row is read, so a holder of the old
			// list never sees it half filled.
			items = list;
		}
	}
}

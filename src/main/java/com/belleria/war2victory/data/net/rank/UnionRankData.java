/*
 * Asks for one page of a city ranking whose rows are UnionRankItem objects. It keeps the rows,
 * page numbers and own rank of the latest good reply in public fields.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 挑战城市排行，按页请求；highlightedRank 为自己的名次（-1 为未上榜）
 */
public class UnionRankData extends RankPageCommand {
	public ArrayList<UnionRankItem> items = new ArrayList<UnionRankItem>();
	public int page = 1;
	public int totalPages;
	public int highlightedRank = -1;

	public UnionRankData() {
		this.protocolId = 24015;
	}

	public void setPage(int page) {
		requestPage(page);
	}

	/**
	 * Drops the rows of the last reply, so a window opened before the next reply shows none.
	 */
	public void reset() {
		items = new ArrayList<UnionRankItem>();
		page = 1;
		totalPages = 0;
		highlightedRank = -1;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On state 1 the reply gives the page, the total pages, the own rank and a row count. Any
		// other state leaves all of these and the rows untouched.
		if (stateCode == 1) {
			page = buffer.readInt();
			totalPages = buffer.readInt();
			highlightedRank = buffer.readInt();
			int count = buffer.readInt();
			ArrayList<UnionRankItem> list = new ArrayList<UnionRankItem>(count);
			for (int i = 0; i < count; i++) {
				list.add(UnionRankItem.read(buffer));
			}
			items = list;
		}
	}
}

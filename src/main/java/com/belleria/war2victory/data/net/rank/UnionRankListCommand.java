package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 军团城市排行，按页请求
 */
public class UnionRankListCommand extends RankPageCommand {
	public ArrayList<UnionRankItem> items = new ArrayList<UnionRankItem>();

	public UnionRankListCommand() {
		this.protocolId = 24005;
	}

	public void setPage(int page) {
		requestPage(page);
	}

	/**
	 * Drops the rows of the last reply, so a window opened before the next reply shows none.
	 */
	public void reset() {
		items = new ArrayList<UnionRankItem>();
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			int count = buffer.readInt();
			ArrayList<UnionRankItem> list = new ArrayList<UnionRankItem>(count);
			for (int i = 0; i < count; i++) {
				list.add(UnionRankItem.read(buffer));
			}
			items = list;
		}
	}
}

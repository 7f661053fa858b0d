package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 武将排行，按页与排行类型请求；selectedRank 为自己武将的名次（-1 为未上榜）
 */
public class OfficerRankCommand extends RankPageCommand {
	public ArrayList<OfficerRankEntry> officers = new ArrayList<OfficerRankEntry>();
	public int currentPage = 1;
	public int totalPages;
	public byte rankType;
	private int selectedRank = -1;

	public OfficerRankCommand() {
		this.protocolId = 24006;
	}

	public void setQueryPage(int page) {
		requestPage(page);
	}

	/**
	 * Asks for the page of the rankType list holding targetId instead of a page number.
	 */
	public void setTarget(long targetId, byte rankType) {
		setTargetId(targetId);
		this.rankType = rankType;
	}

	public void setQuery(int page, byte rankType) {
		requestPage(page);
		this.rankType = rankType;
	}

	/**
	 * Drops the rows of the last reply, so a window opened before the next reply shows none.
	 */
	public void reset() {
		officers = new ArrayList<OfficerRankEntry>();
		currentPage = 1;
		totalPages = 0;
		selectedRank = -1;
	}

	public int getSelectedRank() {
		return selectedRank;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(rankType);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			currentPage = buffer.readInt();
			totalPages = buffer.readInt();
			selectedRank = buffer.readInt();
			int count = buffer.readInt();
			ArrayList<OfficerRankEntry> list = new ArrayList<OfficerRankEntry>(count);
			for (int i = 0; i < count; i++) {
				list.add(OfficerRankEntry.read(buffer));
			}
			officers = list;
		}
	}
}

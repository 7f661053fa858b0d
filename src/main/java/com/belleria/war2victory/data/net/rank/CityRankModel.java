/*
 * Asks for one page of the city ranking and keeps the rows, page numbers and own city rank of the
 * latest good reply. Its static readCity is also used by ChallengeRankModel for kind 3, so the
 * layout of a city row is defined in one place.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.data.net.model.CityRankData;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 城市排行，按页请求；selectedRank 为自己城市的名次（-1 为未上榜）
 */
public class CityRankModel extends RankPageCommand {
	public ArrayList<CityRankData> ranks = new ArrayList<CityRankData>();
	public int currentPage = 1;
	public int totalPages;
	private int selectedRank = -1;

	public CityRankModel() {
		this.protocolId = 24004;
	}

	public void setCurrentPage(int page) {
		requestPage(page);
	}

	/**
	 * Drops the rows of the last reply, so a window opened before the next reply shows none.
	 */
	public void reset() {
		ranks = new ArrayList<CityRankData>();
		currentPage = 1;
		totalPages = 0;
		selectedRank = -1;
	}

	public int getSelectedRank() {
		return selectedRank;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			currentPage = buffer.readInt();
			totalPages = buffer.readInt();
			selectedRank = buffer.readInt();
			int count = buffer.readInt();
			// count only sizes the new list, and the loop reads exactly count rows. A count of 0
			// gives an empty list that replaces the old rows. A negative count makes the ArrayList
			// constructor throw IllegalArgumentException.
			ArrayList<CityRankData> list = new ArrayList<CityRankData>(count);
			for (int i = 0; i < count; i++) {
				list.add(readCity(buffer));
			}
			ranks = list;
		}
	}

	static CityRankData readCity(NetBuffer buffer) {
		CityRankData data = new CityRankData();
		data.rank = buffer.readInt();
		data.iconId = buffer.readInt();
		data.cityName = buffer.readString();
		data.commander = buffer.readString();
		data.armyGroup = buffer.readString();
		data.population = buffer.readInt();
		return data;
	}
}

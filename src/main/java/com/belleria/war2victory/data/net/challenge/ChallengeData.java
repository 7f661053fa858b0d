/*
 * Requests one page of challenge history under protocol id 18010, sending a type byte and a long
 * value set by setChoice. It reads back the challenge id, detail id, count, paging and a list of
 * ChallengeRecord rows.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 挑战记录：类型0为挑战记录页，类型1为战报页；回复带回当前挑战与分页
 */
public class ChallengeData extends NetCommand {
	public long challengeId;
	public long detailId;
	public int count;
	public int currentPage = 1;
	public int totalPages;
	public ArrayList<ChallengeRecord> records = new ArrayList<ChallengeRecord>();
	public ArrayList<ChallengeRecord> reports = new ArrayList<ChallengeRecord>();
	private int type;
	private long value;

	public ChallengeData() {
		this.protocolId = 18010;
	}

	public void setChoice(int type, long value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// The int type is cast to a byte, so only its low 8 bits reach the server.
		buffer.writeByte((byte) type);
		buffer.writeLong(value);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			challengeId = buffer.readLong();
			detailId = buffer.readLong();
			count = buffer.readInt();
			currentPage = buffer.readInt();
			totalPages = buffer.readInt();
			int size = buffer.readInt();
			ArrayList<ChallengeRecord> list = new ArrayList<ChallengeRecord>(size);
			for (int i = 0; i < size; i++) {
				ChallengeRecord record = new ChallengeRecord();
				record.id = buffer.readLong();
				record.name = buffer.readString();
				record.info = buffer.readString();
				record.time = buffer.readLong();
				record.state = buffer.readByte();
				record.hasReport = buffer.readByte();
				list.add(record);
			}
			// The list goes into reports when type is 1 and into records for any other type. The
			// type used is the one held at parse time, so calling setChoice between request and
			// reply changes where the list lands.
			if (type == 1) {
				reports = list;
			} else {
				records = list;
			}
		}
	}
}

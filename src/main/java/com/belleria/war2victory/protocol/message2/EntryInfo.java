package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class EntryInfo {
	public int playerId;
	// TODO readSquadEntry(NetBuffer)
	// TODO readRankEntry(NetBuffer)
	// TODO readChatEntry(NetBuffer)
}

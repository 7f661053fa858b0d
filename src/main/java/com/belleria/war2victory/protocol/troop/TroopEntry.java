package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class TroopEntry {
	public int id;
	// TODO read(NetBuffer)
}

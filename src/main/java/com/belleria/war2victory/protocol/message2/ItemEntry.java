package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class ItemEntry {
	// TODO read(NetBuffer)
}

package com.belleria.war2victory.data.net.wave;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A pushed alert of a given type and level.
 */
public class Wave {
	public int id;
	public int type;
	public int level;

	public Wave(NetBuffer buffer) {
		id = buffer.readInt();
		type = buffer.readInt();
		level = buffer.readInt();
	}
}

/*
 * Reads every tech and the research queue from one reply. First comes a count and that many
 * ResearchInfo records, then a count and that many queue items.
 */
package com.belleria.war2victory.data.net.research;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The techs and the research queue (4001).
 */
public class ResearchData extends NetCommand {
	public int infoCount;
	public ArrayList<ResearchInfo> infos = new ArrayList<ResearchInfo>();
	public int queueSize;
	public Vector<ResearchQueueItem> queue = new Vector<ResearchQueueItem>();

	public ResearchData() {
		protocolId = 4001;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Any state other than 1 keeps both lists and both counts from the previous good reply.
		if (stateCode != 1) {
			return;
		}
		infos.clear();
		infoCount = buffer.readInt();
		for (int i = 0; i < infoCount; i++) {
			infos.add(new ResearchInfo(buffer));
		}
		queue.clear();
		queueSize = buffer.readInt();
		for (int i = 0; i < queueSize; i++) {
			queue.add(new ResearchQueueItem(buffer));
		}
	}
}

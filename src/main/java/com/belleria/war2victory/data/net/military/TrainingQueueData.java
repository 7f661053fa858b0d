package com.belleria.war2victory.data.net.military;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The training queues of the city (3005): each queue's id and its steps (unit type, time left and
 * total time), the first step being the one in progress.
 */
public class TrainingQueueData extends NetCommand {
	public ArrayList<TrainingQueueItem> items = new ArrayList<TrainingQueueItem>();

	public TrainingQueueData() {
		protocolId = 3005;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		items.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			TrainingQueueItem item = new TrainingQueueItem();
			item.id = buffer.readLong();
			int steps = buffer.readInt();
			for (int j = 0; j < steps; j++) {
				TrainingStep step = new TrainingStep();
				step.unitType = buffer.readInt();
				step.remainingTime = buffer.readLong();
				step.totalTime = buffer.readLong();
				item.steps.add(step);
			}
			items.add(item);
		}
	}

	public static class TrainingQueueItem {
		public long id;
		public ArrayList<TrainingStep> steps = new ArrayList<TrainingStep>();
	}

	public static class TrainingStep {
		public int unitType;
		public long remainingTime;
		public long totalTime;
	}
}

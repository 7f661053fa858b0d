package com.belleria.war2victory.game.status;

/**
 * What a training order asks for: the training building, the army type and the count.
 */
public class TrainingRequest {
	public final long buildingId;
	public final int typeId;
	public final int count;

	public TrainingRequest(long buildingId, int typeId, int count) {
		this.buildingId = buildingId;
		this.typeId = typeId;
		this.count = count;
	}
}

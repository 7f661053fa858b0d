package com.belleria.war2victory.game.status;

/**
 * How many soldiers of which army type to dismiss.
 */
public class ArmyDismissRequest {
	public final int count;
	public final int typeId;

	public ArmyDismissRequest(int count, int typeId) {
		this.count = count;
		this.typeId = typeId;
	}
}

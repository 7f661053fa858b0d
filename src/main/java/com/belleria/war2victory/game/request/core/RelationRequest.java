package com.belleria.war2victory.game.request.core;

/**
 * Request 92: take up a relation of relationType (1 ally, 2 enemy) with the army group named
 * targetName.
 */
public class RelationRequest {
	public String targetName;
	public byte relationType;
}

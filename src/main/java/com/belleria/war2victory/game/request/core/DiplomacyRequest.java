package com.belleria.war2victory.game.request.core;

/**
 * Request 91: end the relation of type diplomacyType with the army group groupId.
 */
public class DiplomacyRequest {
	public byte diplomacyType;
	public int groupId;
}

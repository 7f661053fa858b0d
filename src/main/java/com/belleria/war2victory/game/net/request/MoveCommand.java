package com.belleria.war2victory.game.net.request;

/**
 * Request 59: move the city to (posX, posY) in the way moveType says.
 */
public class MoveCommand {
	public int posX;
	public int posY;
	public byte moveType;
}

package com.belleria.war2victory.game.net.request;

public class MoveCommand {
	public int posX;
	public int posY;
	public int moveType;
	public int x;
	public int y;
}

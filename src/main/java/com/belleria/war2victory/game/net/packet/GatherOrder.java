package com.belleria.war2victory.game.net.packet;

public class GatherOrder {
	public int type;
	public int amount;
}

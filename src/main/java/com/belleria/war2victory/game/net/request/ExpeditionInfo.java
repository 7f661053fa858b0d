package com.belleria.war2victory.game.net.request;

public class ExpeditionInfo {
	public byte food;
	public byte oil;
	public byte steel;
	public byte mineral;
}

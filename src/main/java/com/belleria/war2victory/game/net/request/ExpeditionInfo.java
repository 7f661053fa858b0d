package com.belleria.war2victory.game.net.request;

/**
 * Shares of the storehouse protected for each resource, in percent.
 */
public class ExpeditionInfo {
	public byte food;
	public byte oil;
	public byte steel;
	public byte mineral;
}

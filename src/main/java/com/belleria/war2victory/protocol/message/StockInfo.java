package com.belleria.war2victory.protocol.message;

public class StockInfo {
	public int grain;
	public int wood;
	public int iron;
	public int stone;
	public int gold;
	public int food;
	public int mineral;
	public int oil;
	public int steel;
	public int nuclear;
}

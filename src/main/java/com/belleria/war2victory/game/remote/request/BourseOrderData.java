package com.belleria.war2victory.game.remote.request;

public class BourseOrderData {
	public byte sell;
	public byte buyMode;
	public int price;
	public int resourceType;
	public String remark;
	public int window;
}

package com.belleria.war2victory.data.net.model;

public class AreaData {
	public int areaId;
	public int cityCount;
	public int capturedPercent;
}
